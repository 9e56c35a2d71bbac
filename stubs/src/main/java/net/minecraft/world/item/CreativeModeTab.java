// Stand-in for Minecraft's CreativeModeTab (not the game): the tab the mod builds; only its title is kept (it names the tab); nothing shows its icon or items, so they are not kept.
package net.minecraft.world.item;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component displayName;

    CreativeModeTab(Builder builder) {
        this.displayName = builder.displayName;
    }

    /** Forge's builder() */
    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "CreativeModeTab{" + displayName.getString() + "}";
    }

    public static class Builder {
        private Component displayName = Component.m_237113_("");

        /** Forge: withTabsBefore(keys...) */
        @SafeVarargs
        public final Builder withTabsBefore(ResourceKey<CreativeModeTab>... keys) {
            return this;
        }

        /** title(component) */
        public Builder m_257941_(Component title) {
            this.displayName = title;
            return this;
        }

        /** icon(supplier) */
        public Builder m_257737_(Supplier<ItemStack> icon) {
            return this;
        }

        /** displayItems(generator) */
        public Builder m_257501_(DisplayItemsGenerator generator) {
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
    }

    @FunctionalInterface
    public interface Output {
        /** Plain: takes one stack into the tab. */
        void acceptStack(ItemStack stack);

        /** accept(item) */
        default void m_246326_(ItemLike item) {
            acceptStack(new ItemStack(item));
        }
    }
}
