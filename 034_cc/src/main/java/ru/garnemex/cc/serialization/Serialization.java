package ru.garnemex.cc.serialization;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.logging.Level;

import ru.garnemex.cc.main.Main;

/**
 * Keeps the players' titles (Data) in cash/data.dat of the data folder, as a serialized object.
 */
public class Serialization {

    private static File file() {
        return new File(Main.getInstance().getDataFolder(), "cash" + File.separator + "data.dat");
    }

    /** The saved Data, or a new one when nothing is saved yet. */
    public static Data fromFile() {
        if (!file().exists()) return new Data();
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file()))) {
            return (Data) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            Main.getInstance().getLogger().log(Level.SEVERE, "Could not read " + file(), e);
            return new Data();
        }
    }

    public static void toFile(Data data) {
        file().getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file()))) {
            out.writeObject(data);
        } catch (IOException e) {
            Main.getInstance().getLogger().log(Level.SEVERE, "Could not save " + file(), e);
        }
    }
}
