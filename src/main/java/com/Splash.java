package com;

/** Made once by the canvas and not kept; it has no members. */
final class Splash {
}
