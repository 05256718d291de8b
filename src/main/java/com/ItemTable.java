package com;

interface ItemTable extends GameData {
}
