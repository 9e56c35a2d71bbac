// Stand-in for Minecraft's Items (not the game): the vanilla items the mod and the example name, registered under minecraft:<id>.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * White wool, the flowers and the double plants are plain Items with no block here, unlike
 * Minecraft, where they are BlockItems of their blocks, so asItem on those blocks finds no item
 * for them.
 */
public class Items {
    /** AIR */
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    /** STONE */
    public static final Item f_41905_ = registerBlock("stone", Blocks.f_50069_);
    /** WHITE_WOOL */
    public static final Item f_41870_ = register("white_wool", new Item(new Item.Properties()));
    /** DANDELION */
    public static final Item f_41939_ = register("dandelion", new Item(new Item.Properties()));
    /** POPPY */
    public static final Item f_41940_ = register("poppy", new Item(new Item.Properties()));
    /** BLUE_ORCHID */
    public static final Item f_41941_ = register("blue_orchid", new Item(new Item.Properties()));
    /** ALLIUM */
    public static final Item f_41942_ = register("allium", new Item(new Item.Properties()));
    /** AZURE_BLUET */
    public static final Item f_41943_ = register("azure_bluet", new Item(new Item.Properties()));
    /** RED_TULIP */
    public static final Item f_41944_ = register("red_tulip", new Item(new Item.Properties()));
    /** ORANGE_TULIP */
    public static final Item f_41945_ = register("orange_tulip", new Item(new Item.Properties()));
    /** WHITE_TULIP */
    public static final Item f_41946_ = register("white_tulip", new Item(new Item.Properties()));
    /** PINK_TULIP */
    public static final Item f_41947_ = register("pink_tulip", new Item(new Item.Properties()));
    /** OXEYE_DAISY */
    public static final Item f_41948_ = register("oxeye_daisy", new Item(new Item.Properties()));
    /** CORNFLOWER */
    public static final Item f_41949_ = register("cornflower", new Item(new Item.Properties()));
    /** LILY_OF_THE_VALLEY */
    public static final Item f_41950_ = register("lily_of_the_valley", new Item(new Item.Properties()));
    /** WITHER_ROSE */
    public static final Item f_41951_ = register("wither_rose", new Item(new Item.Properties()));
    /** SUNFLOWER */
    public static final Item f_42206_ = register("sunflower", new Item(new Item.Properties()));
    /** LILAC */
    public static final Item f_42207_ = register("lilac", new Item(new Item.Properties()));
    /** ROSE_BUSH */
    public static final Item f_42208_ = register("rose_bush", new Item(new Item.Properties()));
    /** PEONY */
    public static final Item f_42209_ = register("peony", new Item(new Item.Properties()));
    /** BREAD (food) */
    public static final Item f_42406_ = register("bread", new Item(new Item.Properties().edible()));
    /** CAKE */
    public static final Item f_42502_ = register("cake", new Item(new Item.Properties().m_41487_(1)));
    /** WHITE_BED */
    public static final Item f_42503_ = registerBlock("white_bed", Blocks.f_50066_, 1);
    /** PINK_BED */
    public static final Item f_42509_ = registerBlock("pink_bed", Blocks.f_50020_, 1);
    /** RED_BED */
    public static final Item f_42517_ = registerBlock("red_bed", Blocks.f_50028_, 1);
    /** COMPASS */
    public static final Item f_42522_ = register("compass", new Item(new Item.Properties()));
    /** EMERALD */
    public static final Item f_42616_ = register("emerald", new Item(new Item.Properties()));
    /** NAME_TAG */
    public static final Item f_42656_ = register("name_tag", new Item(new Item.Properties()));

    /** Plain: loading this class registers every item above; call it to make sure they exist. */
    public static void bootstrap() {
    }

    private static Item registerBlock(String id, Block block) {
        return register(id, new BlockItem(block, new Item.Properties()));
    }

    private static Item registerBlock(String id, Block block, int stacksTo) {
        return register(id, new BlockItem(block, new Item.Properties().m_41487_(stacksTo)));
    }

    private static <T extends Item> T register(String id, T item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", id), item);
        return item;
    }
}
