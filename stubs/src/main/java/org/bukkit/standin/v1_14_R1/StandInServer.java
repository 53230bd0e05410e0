// Stand-in for a 1.14 Minecraft server: the package name carries the version, as a real server's does.
package org.bukkit.standin.v1_14_R1;

public class StandInServer extends org.bukkit.Server {
}
