// Stand-in for the server's crafting table: slot 0 shows what the grid (slots 1 to 9, three rows of three) makes by
// the server's recipes, and empties when the grid makes nothing. The console lays a grid with "@Name workbench M1 ...
// M9"; taking the result uses up one item of each square. Its game-side grid belongs to the window it is open in.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.v1_12_R1.Container;
import net.minecraft.server.v1_12_R1.IInventory;
import net.minecraft.server.v1_12_R1.InventoryCrafting;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;

public class CraftInventoryCrafting extends CraftInventory implements CraftingInventory {
    private final InventoryCrafting matrix;
    private final IInventory result = () -> super.setItem(0, null);
    private Recipe recipe;

    /** A crafting table opened in that window. */
    public CraftInventoryCrafting(InventoryHolder holder, Container container) {
        super(holder, InventoryType.WORKBENCH, 10, "Crafting");
        this.matrix = new InventoryCrafting(container, () -> {
            for (int i = 1; i < 10; i++) super.setItem(i, null);
        });
    }

    /** The player opens a crafting table and lays on its grid one item of each named material from its inventory ("-": none). */
    public static void open(CraftPlayer p, String[] grid) {
        CraftInventoryCrafting table = new CraftInventoryCrafting(p, new Container(p.getHandle().nextContainerCounter()));
        InventoryView view = p.openInventory(table);
        if (view == null) return;
        for (int i = 0; i < grid.length && i < 9; i++) {
            if (grid[i].equals("-")) continue;
            int slot = p.getInventory().first(Material.valueOf(grid[i].toUpperCase()));
            if (slot < 0) throw new IllegalArgumentException(p.getName() + " has no " + grid[i]);
            ItemStack from = p.getInventory().getItem(slot), one = from.clone();
            one.setAmount(1);
            from.setAmount(from.getAmount() - 1);
            table.setItem(i + 1, one);
        }
        table.prepare(view);
    }

    /** The grid changed: the result of the recipe it matches shows in slot 0, then PrepareItemCraftEvent. */
    public void prepare(InventoryView view) {
        match();
        Bukkit.getPluginManager().callEvent(new PrepareItemCraftEvent(this, view, false));
        ((CraftServer) Bukkit.getServer()).print("[" + view.getPlayer().getName() + " crafting] " + (getResult() == null ? "nothing" : CraftServer.describe(getResult())));
    }

    /** The result was taken: one item of each square is used up. */
    public void craft(InventoryView view) {
        for (int i = 1; i < 10; i++) if (getItem(i) != null) getItem(i).setAmount(getItem(i).getAmount() - 1);
        prepare(view);
    }

    /** Finds the recipe the grid makes and shows its result in slot 0 (none: empty). */
    private void match() {
        recipe = null;
        for (java.util.Iterator<Recipe> it = Bukkit.getServer().recipeIterator(); it.hasNext() && recipe == null;) {
            Recipe r = it.next();
            if (r instanceof ShapedRecipe s && shape(s).equals(grid())) recipe = r;
        }
        super.setItem(0, recipe == null ? null : recipe.getResult());
    }

    /** A change to the grid changes the result, as in the game. */
    @Override
    public void setItem(int index, ItemStack item) {
        super.setItem(index, item);
        if (index > 0) match();
    }

    /** The game's grid, whose container is the window it is open in. */
    public IInventory getInventory() { return matrix; }

    public IInventory getMatrixInventory() { return matrix; }

    public IInventory getResultInventory() { return result; }

    private Map<String, Material> grid() {
        Map<String, Material> cells = new HashMap<>();
        for (int i = 0; i < 9; i++) if (getItem(i + 1) != null) cells.put(i / 3 + "," + i % 3, getItem(i + 1).getType());
        return corner(cells);
    }

    private static Map<String, Material> shape(ShapedRecipe r) {
        Map<String, Material> cells = new HashMap<>();
        String[] rows = r.getShape();
        for (int y = 0; y < rows.length; y++) {
            for (int x = 0; x < rows[y].length(); x++) {
                Material m = r.getIngredientMap().get(rows[y].charAt(x));
                if (m != null) cells.put(y + "," + x, m);
            }
        }
        return corner(cells);
    }

    /** The same cells, moved up and left until the first row and column hold one. */
    private static Map<String, Material> corner(Map<String, Material> cells) {
        int top = cells.keySet().stream().mapToInt(k -> k.charAt(0) - '0').min().orElse(0);
        int left = cells.keySet().stream().mapToInt(k -> k.charAt(2) - '0').min().orElse(0);
        Map<String, Material> out = new HashMap<>();
        cells.forEach((k, m) -> out.put((k.charAt(0) - '0' - top) + "," + (k.charAt(2) - '0' - left), m));
        return out;
    }

    @Override
    public ItemStack getResult() { return getItem(0); }

    @Override
    public ItemStack[] getMatrix() { return Arrays.copyOfRange(getContents(), 1, 10); }

    @Override
    public void setResult(ItemStack newResult) { super.setItem(0, newResult); }

    @Override
    public Recipe getRecipe() { return recipe; }
}
