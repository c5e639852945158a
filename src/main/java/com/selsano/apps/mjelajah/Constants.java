/*
 * Empty final class that declares no members.
 */
package com.selsano.apps.mjelajah;

public final class Constants {
}
