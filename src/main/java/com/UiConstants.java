package com;

interface UiConstants extends UiConfig {
}
