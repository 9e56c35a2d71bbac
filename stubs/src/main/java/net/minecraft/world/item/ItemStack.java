// Stand-in for Minecraft's ItemStack (not the game): an item, a count, an optional tag and a custom hover name; a live mutable object.
package net.minecraft.world.item;

import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);

    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;
    @Nullable
    private Component hoverName;

    public ItemStack(@Nullable ItemLike item) {
        this(item, 1);
    }

    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** getItem(): the item, AIR when empty. */
    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    /** isEmpty(): no item, AIR, or a count of zero or less. */
    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
    }

    /** getCount() (0 when empty) */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    /** setCount(n) */
    public void m_41764_(int count) {
        this.count = count;
    }

    /** grow(n) */
    public void m_41769_(int amount) {
        m_41764_(this.count + amount);
    }

    /** shrink(n) */
    public void m_41774_(int amount) {
        m_41769_(-amount);
    }

    /** getMaxStackSize() */
    public int m_41741_() {
        return m_41720_().m_41459_();
    }

    /** is(item) */
    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    /** is(tag) */
    public boolean m_204117_(TagKey<Item> tagKey) {
        return tagKey.contains(m_41720_());
    }

    /** isEdible() */
    public boolean m_41614_() {
        return m_41720_().m_41472_();
    }

    /** hasTag(): a tag with at least one entry. */
    public boolean m_41782_() {
        return !m_41619_() && tag != null && !tag.m_128431_().isEmpty();
    }

    /** getOrCreateTag(): the live tag, made on first use. */
    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    /** getOrCreateTagElement(key): the live child compound of the tag. */
    public CompoundTag m_41698_(String key) {
        CompoundTag root = m_41784_();
        if (root.m_128425_(key, 10)) {
            return root.m_128469_(key);
        }
        CompoundTag child = new CompoundTag();
        root.m_128365_(key, child);
        return child;
    }

    /** getHoverName(): the custom name if set, else the item's name. */
    public Component m_41786_() {
        return hoverName != null ? hoverName : m_41720_().m_7626_(this);
    }

    /** setHoverName(name): null clears it. Also written to the tag as display.Name (its text). */
    public ItemStack m_41714_(@Nullable Component name) {
        this.hoverName = name;
        if (name == null) {
            if (tag != null && tag.m_128425_("display", 10)) {
                CompoundTag display = tag.m_128469_("display");
                display.m_128473_("Name");
                if (display.m_128431_().isEmpty()) {
                    tag.m_128473_("display");
                }
            }
        } else {
            m_41698_("display").m_128359_("Name", name.getString());
        }
        return this;
    }

    /** copy(): a new stack with the same item, count, tag (deep copy) and hover name. */
    public ItemStack m_41777_() {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.m_6426_();
        copy.hoverName = hoverName;
        return copy;
    }

    /** isSameItemSameTags(a, b): same item and equal tags (and hover names). */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        if (!a.m_150930_(b.m_41720_())) {
            return false;
        }
        if (a.m_41619_() && b.m_41619_()) {
            return true;
        }
        return Objects.equals(a.tag, b.tag) && Objects.equals(
                a.hoverName == null ? null : a.hoverName.getString(),
                b.hoverName == null ? null : b.hoverName.getString());
    }

    /** matches(a, b): same item, count and tags. */
    public static boolean m_41728_(ItemStack a, ItemStack b) {
        if (a.m_41619_() && b.m_41619_()) {
            return true;
        }
        return a.m_41613_() == b.m_41613_() && m_150942_(a, b);
    }

    /** use(level, player, hand): the item's use. */
    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) {
        return m_41720_().m_7203_(level, player, hand);
    }

    /** useOn(context): the item's useOn. */
    public InteractionResult m_41661_(UseOnContext context) {
        return m_41720_().m_6225_(context);
    }

    /** interactLivingEntity(player, target, hand): the item's interactLivingEntity. */
    public InteractionResult m_41647_(Player player, LivingEntity target, InteractionHand hand) {
        return m_41720_().m_6880_(this, player, target, hand);
    }
}
