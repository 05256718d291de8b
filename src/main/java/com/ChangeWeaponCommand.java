package com;

/** Script row change_weapon,weapon,enabled: weapon "yitian" or "tulong". */
final class ChangeWeaponCommand extends EventQueue {
    final String weapon;
    final boolean enabled;

    ChangeWeaponCommand(String[] row) {
        super(row);
        weapon = row[1];
        enabled = flag(row[2]);
    }
}
