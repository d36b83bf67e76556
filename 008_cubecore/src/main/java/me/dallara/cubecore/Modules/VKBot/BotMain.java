/*
 * Answers VK messages sent to the bot's group: each text is compared with a fixed set of commands,
 * and every branch replies through one shared VK client and group actor. Admin-only commands look
 * up the sender's VK user id in the integer list "admins_id" of the plugin config. The "//info"
 * reply carries the keyboard from createKeyboard; its button labels are exactly the texts matched
 * by the two restart branches, so pressing a button sends a message that comes back into
 * onMessage. "//free" records a nickname and VK id pair in the plugin's data config and writes it
 * to disk through saveData.
 */
package me.dallara.cubecore.Modules.VKBot;

import com.ubivashka.vk.bukkit.BukkitVkApiPlugin;
import com.ubivashka.vk.bukkit.events.VKMessageEvent;
import com.vk.api.sdk.client.VkApiClient;
import com.vk.api.sdk.client.actors.GroupActor;
import com.vk.api.sdk.exceptions.ApiException;
import com.vk.api.sdk.exceptions.ClientException;
import com.vk.api.sdk.objects.messages.Keyboard;
import com.vk.api.sdk.objects.messages.KeyboardButton;
import com.vk.api.sdk.objects.messages.KeyboardButtonAction;
import com.vk.api.sdk.objects.messages.KeyboardButtonColor;
import com.vk.api.sdk.objects.messages.TemplateActionTypeNames;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.dallara.cubecore.CoreMain;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class BotMain implements Listener {
  /**
   * Read once when the class is initialized, so every reply in this listener goes through the same
   * client and group actor.
   */
  private static final VkApiClient CLIENT = BukkitVkApiPlugin.getPlugin(BukkitVkApiPlugin.class).getVkApiProvider().getVkApiClient();
  private static final GroupActor ACTOR = BukkitVkApiPlugin.getPlugin(BukkitVkApiPlugin.class).getVkApiProvider().getActor();
  /**
   * VK uses random_id to discard repeated sends, so each message draws a new value from this
   * generator.
   */
  private static final Random RANDOM = new Random();
  private final CoreMain plugin;

  public BotMain(CoreMain plugin) {
    this.plugin = plugin;
  }

  /**
   * The command checks are separate ifs rather than else-ifs, so every message is tested against
   * every command in turn; all except "//free" need the whole text to match, ignoring case.
   */
  @EventHandler
  public void onMessage(VKMessageEvent event) {
    if (event.getMessage().getText().equalsIgnoreCase("//info")) {
      if (CoreMain.getInstance().getConfig().getIntegerList("admins_id").contains(event.getUserId())) {
        try {
          // Integer division by 1 MiB truncates: with 512 MiB total and 128 MiB free, ozu is 384
          // and ozuTotal is 512.
          int mb = 1024*1024;
          Runtime instance = Runtime.getRuntime();
          long ozu =  (instance.totalMemory() - instance.freeMemory()) / mb;
          long ozuTotal =  (instance.totalMemory()) / mb;
          CLIENT.messages().send(ACTOR)
                  .randomId(RANDOM.nextInt())
                  .peerId(event.getPeer())
                  .keyboard(createKeyboard())
                  .message("Версия сервера: " + Bukkit.getServer().getBukkitVersion() + "\nОнлайн: " + Bukkit.getOnlinePlayers().size() +
                                  "\nОЗУ: " + ozu + "/" + ozuTotal+"мб" + "\nUpTime: " +"\nВсего энтити: " + Bukkit.getWorld("world").getEntities().size())
                  .execute();
        } catch (ApiException | ClientException e) {
          e.printStackTrace();
        }
      }else{
        try {
          CLIENT.messages().send(ACTOR)
                  .randomId(RANDOM.nextInt())
                  .peerId(event.getPeer())
                  .message("Нет прав! (как у фемок)")
                  .execute();
        } catch (ApiException | ClientException e) {
          e.printStackTrace();
        }
      }
    }
    // Open to any user; the reply carries the sender's VK user id, which is the value an admin
    // puts into "admins_id".
    if (event.getMessage().getText().equalsIgnoreCase("//id")) {
      {
        try {
          int response = event.getUserId();
          CLIENT.messages().send(ACTOR)
                  .randomId(RANDOM.nextInt())
                  .peerId(event.getPeer())
                  .message("Ваше id: " + response)
                  .execute();
        } catch (ApiException | ClientException e) {
          e.printStackTrace();
        }
      }
    }
    if (event.getMessage().getText().equalsIgnoreCase("//online")) {
      {
        try {
          int response = Bukkit.getOnlinePlayers().size();
          CLIENT.messages().send(ACTOR)
                  .randomId(RANDOM.nextInt())
                  .peerId(event.getPeer())
                  .message("Онлайн режима: " + response)
                  .execute();
        } catch (ApiException | ClientException e) {
          e.printStackTrace();
        }
      }
    }
        // A user can type this button label by hand and get the same result, which is why the
        // admin check is still needed here.
        if (event.getMessage().getText().equalsIgnoreCase("🛠 Перезапуск Ядра")) {
          if (CoreMain.getInstance().getConfig().getIntegerList("admins_id").contains(event.getUserId())) {
            try {
              CLIENT.messages().send(ACTOR)
                      .randomId(RANDOM.nextInt())
                      .peerId(event.getPeer())
                      .message("Все файлы ядра перезапущены! ")
                      .execute();
              // The reload commands sit after the send inside the same try, so if the reply fails
              // with an API or client error, no reload runs.
              Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "paper reload");
              Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "spigot reload");
            } catch (ApiException | ClientException e) {
              e.printStackTrace();
            }
          } else {
            try {
              CLIENT.messages().send(ACTOR)
                      .randomId(RANDOM.nextInt())
                      .peerId(event.getPeer())
                      .message("Куда лезем, а?")
                      .execute();
            } catch (ApiException | ClientException e) {
              e.printStackTrace();
            }
          }
        }
    if (event.getMessage().getText().equalsIgnoreCase("⚙ Перезапуск Бота")) {
      if (CoreMain.getInstance().getConfig().getIntegerList("admins_id").contains(event.getUserId())) {
        try {
          CLIENT.messages().send(ACTOR)
                  .randomId(RANDOM.nextInt())
                  .peerId(event.getPeer())
                  .message("Бот перезапущен, аптайм слетел! ")
                  .execute();
          // As with the core reload, this command runs only after the confirmation has been sent
          // without an exception.
          Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "plugman reload CubeVkBot");
        } catch (ApiException | ClientException e) {
          e.printStackTrace();
        }
      } else {
        try {
          CLIENT.messages().send(ACTOR)
                  .randomId(RANDOM.nextInt())
                  .peerId(event.getPeer())
                  .message("Куда лезем, а?")
                  .execute();
        } catch (ApiException | ClientException e) {
          e.printStackTrace();
        }
      }
    }

    // Uses contains rather than an exact match, so the command may appear anywhere in the message.
    if (event.getMessage().getText().contains("//free")) {
      {
        List<String> players_name;
        List<String> players_id;
        // Both keys must exist, otherwise both lists start empty; entries are only ever added in
        // pairs below, so the two lists stay the same length.
        if (CoreMain.getInstance().getData().contains("players") && CoreMain.getInstance().getData().contains("id")) {
          players_name = CoreMain.getInstance().getData().getStringList("players");
          players_id = CoreMain.getInstance().getData().getStringList("id");
        } else {
          players_name = new ArrayList<>();
          players_id = new ArrayList<>();
        }
        try {
          // Removes the command text and all whitespace, so "//free Steve 2" becomes the nickname
          // "Steve2".
          String nick = event.getMessage().getText().replace("//free", "").replaceAll("\\s", "");
          String id = event.getUserId().toString();
          // A claim is refused when either the nickname or the VK id has been recorded before, so
          // one account cannot claim twice with different nicknames.
          if (players_name.contains(nick) || players_id.contains(id)) {
            CLIENT.messages().send(ACTOR)
                    .randomId(RANDOM.nextInt())
                    .peerId(event.getPeer())
                    .message("На этот ник/vk уже был получена награда!")
                    .execute();

          }
          // If nothing remains after stripping, as for a bare "//free" from a new id, neither
          // branch sends a reply.
          if (!nick.isEmpty() && !players_name.contains(nick) && !players_id.contains(id)) {
            players_name.add(nick);
            players_id.add(id);
            // The data is saved before the success message is sent, so a failed send still leaves
            // the claim recorded.
            CoreMain.getInstance().getData().set("players", players_name);
            CoreMain.getInstance().getData().set("id", players_id);
            saveData();
            CLIENT.messages().send(ACTOR)
                    .randomId(RANDOM.nextInt())
                    .peerId(event.getPeer())
                    .message("Вы успешно получили свою награду!")
                    .execute();
            // The claimed nickname is also written to the server console.
            Bukkit.getConsoleSender().sendMessage(nick);
          }
        } catch (ApiException | ClientException e) {
          e.printStackTrace();
        }
      }
    }
  }
  /**
   * Builds one inline row of two text buttons; a press sends the button's label as a message,
   * which the restart branches in onMessage match.
   */
  public Keyboard createKeyboard() {
    TemplateActionTypeNames type = TemplateActionTypeNames.TEXT;

    // Создаем клавиатуру
    Keyboard keyboard = new Keyboard();
    List<List<KeyboardButton>> allKeyboards = new ArrayList<>();
    List<KeyboardButton> line = new ArrayList<>();
    KeyboardButton button;

    // Настраиваем кнопку по умолчанию (в клавиатуру не попадает)
    button = new KeyboardButton();
    KeyboardButtonAction buttonAction = new KeyboardButtonAction();
    buttonAction.setType(type);
    button.setAction(buttonAction);
    button.setColor(KeyboardButtonColor.DEFAULT);

    // Создаем строку клавиатуры с двумя кнопками

    List<KeyboardButton> keyboardButtons = new ArrayList<>();
    keyboardButtons.add(
            new KeyboardButton()
                    .setAction(new KeyboardButtonAction().setLabel("🛠 Перезапуск Ядра").setType(type)).setColor(KeyboardButtonColor.POSITIVE)
            );
    keyboardButtons.add(
                    new KeyboardButton()
                            .setAction(new KeyboardButtonAction().setLabel("⚙ Перезапуск Бота").setType(type)).setColor(KeyboardButtonColor.NEGATIVE)
    );



    // Добавляем строку к keyboard
    allKeyboards.add(keyboardButtons);
    // An inline keyboard is shown attached to the message it comes with rather than in place of
    // the chat's own keyboard.
    keyboard.setInline(true);

    keyboard.setButtons(allKeyboards);

    // Возвращаем клавиатуру
    return keyboard;
  }
  /**
   * Writes the in-memory data config to data.yml in the plugin's data folder; an IOException is
   * only printed, so callers cannot tell whether the write succeeded.
   */
  public static void saveData() {
    try {
      CoreMain.getInstance().getData().save(new File(CoreMain.getInstance().getDataFolder() + File.separator + "data.yml"));
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
