package com;

interface RefineTables extends GameData {
}
