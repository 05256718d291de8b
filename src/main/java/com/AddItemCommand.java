/*
 * Reads an add_item script row's columns 1 to 3 into item, count and value.
 */
package com;

/** Script row add_item,item,count,value */
final class AddItemCommand extends EventQueue {
    final int item;
    final int count;
    final int value;

    /**
     * A row with fewer than four columns throws ArrayIndexOutOfBoundsException.
     */
    AddItemCommand(String[] row) {
        super(row);
        item = number(row[1]);
        count = number(row[2]);
        value = number(row[3]);
    }
}
