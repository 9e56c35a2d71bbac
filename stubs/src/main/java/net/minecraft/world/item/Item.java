// Stand-in for Minecraft's Item (not the game): an item type with its Properties and the overridable use hooks.
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    private final int maxStackSize;
    private final boolean edible;
    private net.minecraftforge.client.extensions.common.IClientItemExtensions renderProperties;

    public Item(Item.Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.edible = properties.edible;
        if (net.minecraftforge.fml.loading.FMLEnvironment.dist == net.minecraftforge.api.distmarker.Dist.CLIENT) {
            initializeClient(extensions -> this.renderProperties = extensions);
        }
    }

    /** Plain: the client hooks the item gave initializeClient, or null. */
    public net.minecraftforge.client.extensions.common.IClientItemExtensions getRenderPropertiesInternal() {
        return renderProperties;
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    /** use: right-click with the item in the air; passes by default. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    /** useOn: right-click on a block; PASS by default. */
    public InteractionResult m_6225_(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /** interactLivingEntity: right-click on a living entity; PASS by default. */
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** appendHoverText: adds tooltip lines; none by default. */
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    /** inventoryTick: each tick while in an inventory; nothing by default. */
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
    }

    /** getDefaultInstance(): one of this item. */
    public ItemStack m_7968_() {
        return new ItemStack(this);
    }

    /** getMaxStackSize() */
    public int m_41459_() {
        return maxStackSize;
    }

    /** isEdible() */
    public boolean m_41472_() {
        return edible;
    }

    /** Plain: this item's registry id, or null before it is registered. */
    @Nullable
    public ResourceLocation getId() {
        return ForgeRegistries.ITEMS.getKey(this);
    }

    /** getDescriptionId(): "item.<ns>.<path>". */
    public String m_5524_() {
        ResourceLocation id = getId();
        return id == null ? "item.unregistered" : "item." + id.getNamespace() + "." + id.getPath();
    }

    /** getName(stack): the translated item name. */
    public Component m_7626_(ItemStack stack) {
        return Component.m_237115_(this.m_5524_());
    }

    /** Forge: client-side render hooks; nothing here. */
    public void initializeClient(Consumer<net.minecraftforge.client.extensions.common.IClientItemExtensions> consumer) {
    }

    @Override
    public String toString() {
        ResourceLocation id = getId();
        return id == null ? "unregistered_item" : id.getPath();
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        boolean edible;

        public Properties() {
        }

        /** stacksTo(n) */
        public Properties m_41487_(int maxStackSize) {
            if (this.maxDamage > 0) {
                throw new RuntimeException("Unable to have damage AND stack.");
            }
            this.maxStackSize = maxStackSize;
            return this;
        }

        /** durability(n): a damageable item, so it stacks to one. */
        public Properties m_41503_(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxStackSize = 1;
            return this;
        }

        /** Plain: marks the item as food (isEdible). */
        public Properties edible() {
            this.edible = true;
            return this;
        }
    }
}
