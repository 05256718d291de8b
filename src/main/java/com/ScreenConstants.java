package com;

interface ScreenConstants {
}
