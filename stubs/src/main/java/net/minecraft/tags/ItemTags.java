// Stand-in for Minecraft's ItemTags (not the game): the item tags the mod reads, filled with the vanilla items they hold.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class ItemTags {
    /** FLOWERS */
    public static final TagKey<Item> f_13149_ = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("minecraft", "flowers"));

    static {
        f_13149_.add(Items.f_41939_, Items.f_41940_, Items.f_41941_, Items.f_41942_, Items.f_41943_,
                Items.f_41944_, Items.f_41945_, Items.f_41946_, Items.f_41947_, Items.f_41948_,
                Items.f_41949_, Items.f_41950_, Items.f_41951_,
                Items.f_42206_, Items.f_42207_, Items.f_42208_, Items.f_42209_);
    }
}
