package com;

interface DialogListener {
}
