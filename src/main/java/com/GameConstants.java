package com;

interface GameConstants extends UiConfig {
}
