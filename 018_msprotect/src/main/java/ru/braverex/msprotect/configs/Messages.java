/*
 * Loads every player-facing text from ConfigUtils.getMessages() into static fields once, when the
 * class is first used, from keys under Messages.inGame and Messages.inGroup. The strings still
 * carry color codes; callers pass them through TextUtils.setColor and replace %s with a nick or a
 * count of tries left, as the command classes do.
 */
package ru.braverex.msprotect.configs;

import java.util.List;

import ru.braverex.msprotect.methods.ConfigUtils;

public class Messages {

    public static String inGame_PasswordEnter = ConfigUtils.getMessages().getString("Messages.inGame.PasswordEnter");
    public static String inGame_SuccesfulLogin = ConfigUtils.getMessages().getString("Messages.inGame.SuccesfulLogin");
    public static String inGame_WrongPassword = ConfigUtils.getMessages().getString("Messages.inGame.WrongPassword");
    public static String inGame_Loggined = ConfigUtils.getMessages().getString("Messages.inGame.Loggined");
    /**
     * The List fields hold multi-line texts; getStringList gives an empty list when a key is
     * absent.
     */
    public static List<String> inGame_KickWrong = ConfigUtils.getMessages().getStringList("Messages.inGame.KickWrong");
    public static List<String> inGame_NotUsers = ConfigUtils.getMessages().getStringList("Messages.inGame.NotUsers");
    public static List<String> inGame_MSProtect_Help = ConfigUtils.getMessages().getStringList("Messages.inGame.MSProtect.Help");
    /**
     * In Add, Remove and RemoveIP, %s is replaced by the nick the admin typed.
     */
    public static String inGame_MSProtect_Add = ConfigUtils.getMessages().getString("Messages.inGame.MSProtect.Add");
    public static String inGame_MSProtect_Remove = ConfigUtils.getMessages().getString("Messages.inGame.MSProtect.Remove");
    public static String inGame_MSProtect_RemoveIP = ConfigUtils.getMessages().getString("Messages.inGame.MSProtect.RemoveIP");

    public static List<String> inGroup_Password = ConfigUtils.getMessages().getStringList("Messages.inGroup.Password");

}
