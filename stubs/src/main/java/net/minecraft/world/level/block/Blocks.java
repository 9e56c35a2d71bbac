// Stand-in for Minecraft's Blocks (not the game): the vanilla blocks the mod and the example use, registered under minecraft:<id>.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    /** AIR */
    public static final Block f_50016_ = register("air",
            new AirBlock(BlockBehaviour.Properties.m_284310_().m_60910_().replaceable()));
    /** STONE */
    public static final Block f_50069_ = register("stone",
            new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F).m_60918_(SoundType.f_56742_)));
    /** GRASS_BLOCK */
    public static final Block f_50440_ = register("grass_block",
            new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.6F).m_60918_(SoundType.f_56740_)));
    /** DIRT */
    public static final Block f_50493_ = register("dirt",
            new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.5F).m_60918_(SoundType.f_56739_)));
    /** WHITE_BED */
    public static final Block f_50066_ = register("white_bed", bed(DyeColor.WHITE, null));
    /** PINK_BED */
    public static final Block f_50020_ = register("pink_bed", bed(DyeColor.PINK, MapColor.f_283765_));
    /** RED_BED */
    public static final Block f_50028_ = register("red_bed", bed(DyeColor.RED, null));

    /** Plain: loading this class registers every block above; call it to make sure they exist. */
    public static void bootstrap() {
    }

    private static BedBlock bed(DyeColor color, MapColor mapColor) {
        return new BedBlock(color, BlockBehaviour.Properties.m_284310_().m_284180_(mapColor)
                .m_60978_(0.2F).m_60918_(SoundType.f_56736_).m_60955_());
    }

    private static <T extends Block> T register(String id, T block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", id), block);
        return block;
    }
}
