// Stand-in for the library plug-in CommonLib ("CommonLib"): hands a plug-in its command framework.
package ru.den_abr.commonlib;

import org.bukkit.craftbukkit.v1_12_R1.StandInPlugin;
import org.bukkit.plugin.Plugin;

import commonlib.com.minnymin.command.CommandFramework;

public class CommonLib extends StandInPlugin {
    public CommonLib() { super("CommonLib"); }

    public static CommandFramework commands(Plugin plugin) { return new CommandFramework(plugin); }
}
