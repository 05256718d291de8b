/*
 * Declares nothing itself; its only members are those it inherits from UiConfig.
 */
package com;

interface Constants extends UiConfig {
}
