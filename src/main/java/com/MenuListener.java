package com;

interface MenuListener {
}
