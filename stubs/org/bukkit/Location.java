// Bukkit API stand-in: where a player stands. The stand-in server has no world.
package org.bukkit;

public class Location {
}
