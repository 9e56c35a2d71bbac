// Stand-in for Minecraft's CreativeModeTab (not the game): a titled tab with an icon and the items its generator lists.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;
    private final List<ResourceKey<CreativeModeTab>> tabsBefore;
    private ItemStack iconItemStack;

    CreativeModeTab(Builder builder) {
        this.displayName = builder.displayName;
        this.iconGenerator = builder.iconGenerator;
        this.displayItemsGenerator = builder.displayItemsGenerator;
        this.tabsBefore = Collections.unmodifiableList(new ArrayList<>(builder.tabsBefore));
    }

    /** Forge's builder() */
    public static Builder builder() {
        return new Builder();
    }

    /** getDisplayName() */
    public Component m_40786_() {
        return displayName;
    }

    /** getIconItem(): made once from the icon supplier. */
    public ItemStack m_40787_() {
        if (iconItemStack == null) {
            iconItemStack = iconGenerator.get();
        }
        return iconItemStack;
    }

    /**
     * Plain: runs the display-items generator and returns what it listed, in order. Listing the same
     * item twice throws IllegalStateException, as the game does.
     */
    public List<ItemStack> displayItems() {
        List<ItemStack> items = new ArrayList<>();
        displayItemsGenerator.accept(new ItemDisplayParameters(), stack -> {
            for (ItemStack existing : items) {
                if (ItemStack.m_150942_(existing, stack)) {
                    throw new IllegalStateException("Accidentally adding the same item stack twice "
                            + stack + " to a Creative Mode Tab: " + displayName.getString());
                }
            }
            items.add(stack);
        });
        return items;
    }

    @Override
    public String toString() {
        return "CreativeModeTab{" + displayName.getString() + "}";
    }

    public static class Builder {
        private Component displayName = Component.m_237113_("");
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> {
        };
        private final List<ResourceKey<CreativeModeTab>> tabsBefore = new ArrayList<>();

        public Builder() {
        }

        /** Forge: withTabsBefore(keys...) */
        @SafeVarargs
        public final Builder withTabsBefore(ResourceKey<CreativeModeTab>... keys) {
            tabsBefore.addAll(Arrays.asList(keys));
            return this;
        }

        /** title(component) */
        public Builder m_257941_(Component title) {
            this.displayName = title;
            return this;
        }

        /** icon(supplier) */
        public Builder m_257737_(Supplier<ItemStack> icon) {
            this.iconGenerator = icon;
            return this;
        }

        /** displayItems(generator) */
        public Builder m_257501_(DisplayItemsGenerator generator) {
            this.displayItemsGenerator = generator;
            return this;
        }

        /** build() */
        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(this);
        }
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    /** The parameters the generator gets (unused by the stand-in). */
    public static class ItemDisplayParameters {
        public ItemDisplayParameters() {
        }
    }

    @FunctionalInterface
    public interface Output {
        /** Plain: takes one stack into the tab. */
        void acceptStack(ItemStack stack);

        /** accept(item) */
        default void m_246326_(ItemLike item) {
            acceptStack(new ItemStack(item));
        }

        /** accept(stack) */
        default void m_246342_(ItemStack stack) {
            acceptStack(stack);
        }
    }
}
