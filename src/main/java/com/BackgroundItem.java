package com;

/** Element type of the canvas's messageList; it has no members. */
final class BackgroundItem {
}
