package com;

interface PlayerOpt {
}
