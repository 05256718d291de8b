package com;

/** Script row change_scene (next stage), feature (banner) and game_over (stage won): no arguments. */
final class GameOverCommand extends EventQueue {
    GameOverCommand(String[] row) {
        super(row);
    }
}
