package com;

interface GameListener {
}
