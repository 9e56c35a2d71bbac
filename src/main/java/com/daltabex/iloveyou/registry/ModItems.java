/*
 * Declares the mod's blocks, items and single creative tab as Forge deferred registrations under
 * the "iloveyou" namespace. Each public static field is built when the class loads, but its
 * supplier runs only when Forge fires the matching registry event. Block items fetch their block
 * through the block's RegistryObject, and the tab's contents fetch every item the same way, so
 * they rely on those objects being registered first. The mod must call register with its mod event
 * bus early in loading so the three deferred registers hear the registry events; reading any
 * field's get() before then fails.
 */
package com.daltabex.iloveyou.registry;

import com.daltabex.iloveyou.family.BabyBottleItem;
import com.daltabex.iloveyou.family.BirthCertificateItem;
import com.daltabex.iloveyou.family.ChildBlanketItem;
import com.daltabex.iloveyou.family.ChildToyItem;
import com.daltabex.iloveyou.family.CradleBlock;
import com.daltabex.iloveyou.family.FamilyAlbumItem;
import com.daltabex.iloveyou.family.FamilyBookItem;
import com.daltabex.iloveyou.family.FamilyCameraItem;
import com.daltabex.iloveyou.family.FamilyHomeBlock;
import com.daltabex.iloveyou.family.FamilyHomeZone;
import com.daltabex.iloveyou.family.FamilyZoneBlock;
import com.daltabex.iloveyou.family.InfantFoodItem;
import com.daltabex.iloveyou.guide.LoveGuideBookItem;
import com.daltabex.iloveyou.relationship.MarriageCertificateItem;
import com.daltabex.iloveyou.relationship.RomanticGiftItem;
import com.daltabex.iloveyou.solo.CompanionContractItem;
import com.daltabex.iloveyou.wedding.FloralArchBlock;
import com.daltabex.iloveyou.wedding.WeddingAltarBlock;
import com.daltabex.iloveyou.wedding.WeddingArmorItem;
import com.daltabex.iloveyou.wedding.WeddingArmorMaterial;
import com.daltabex.iloveyou.wedding.WeddingBouquetItem;
import com.daltabex.iloveyou.wedding.WeddingInvitationItem;
import com.daltabex.iloveyou.wedding.WeddingOutfitVariant;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CarpetBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Central register of the mod's items, blocks and creative tab.
 */
public final class ModItems {

    /**
     * Collects block suppliers keyed by path; the literal "iloveyou" must match the other two
     * registers so blocks and their items share ids such as iloveyou:cradle.
     */
    private static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "iloveyou");
    /**
     * Holds every item, including the BlockItem for each block, which reuses the block's path as
     * its own id in this separate registry.
     */
    private static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "iloveyou");
    /**
     * Register for the creative tab, keyed through Registries rather than ForgeRegistries, but
     * bound to the same event bus in register.
     */
    private static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.f_279569_, "iloveyou");

    // ----------------------------------------------------------------------------------
    // Relationship items for couples
    // ----------------------------------------------------------------------------------
    public static final RegistryObject<Item> ENGAGEMENT_RING = ITEMS.register("engagement_ring",
            () -> new Item(new Item.Properties().m_41487_(1)));

    /**
     * A plain Item with no custom behaviour; its default stack also serves as the creative tab
     * icon below.
     */
    public static final RegistryObject<Item> WEDDING_RING = ITEMS.register("wedding_ring",
            () -> new Item(new Item.Properties().m_41487_(1)));

    /**
     * Passes the same Properties call as the rings but builds a LoveGuideBookItem, so any use
     * behaviour comes from that class.
     */
    public static final RegistryObject<Item> LOVE_GUIDE = ITEMS.register("love_guide",
            () -> new LoveGuideBookItem(new Item.Properties().m_41487_(1)));

    // ----------------------------------------------------------------------------------
    // Family: baby bottle, family book, camera
    // ----------------------------------------------------------------------------------
    public static final RegistryObject<Item> BABY_BOTTLE = ITEMS.register("baby_bottle",
            () -> new BabyBottleItem(new Item.Properties().m_41487_(16)));

    /**
     * Family items all get fresh Properties per supplier call; sharing one Properties instance
     * across suppliers would tie their settings together.
     */
    public static final RegistryObject<Item> FAMILY_BOOK = ITEMS.register("family_book",
            () -> new FamilyBookItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> FAMILY_CAMERA = ITEMS.register("family_camera",
            () -> new FamilyCameraItem(new Item.Properties().m_41487_(1)));

    // ----------------------------------------------------------------------------------
    // Relationship keepsakes: marriage certificate, album, romantic gift
    // ----------------------------------------------------------------------------------
    public static final RegistryObject<Item> MARRIAGE_CERTIFICATE = ITEMS.register("marriage_certificate",
            () -> new MarriageCertificateItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> FAMILY_ALBUM = ITEMS.register("family_album",
            () -> new FamilyAlbumItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> ROMANTIC_GIFT = ITEMS.register("romantic_gift",
            () -> new RomanticGiftItem(new Item.Properties().m_41487_(16)));

    // ----------------------------------------------------------------------------------
    // Baby items and certificates
    // ----------------------------------------------------------------------------------
    public static final RegistryObject<Item> CHILD_TOY = ITEMS.register("child_toy",
            () -> new ChildToyItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> INFANT_FOOD = ITEMS.register("infant_food",
            () -> new InfantFoodItem(new Item.Properties().m_41487_(16)));

    public static final RegistryObject<Item> BIRTH_CERTIFICATE = ITEMS.register("birth_certificate",
            () -> new BirthCertificateItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> CHILD_BLANKET = ITEMS.register("child_blanket",
            () -> new ChildBlanketItem(new Item.Properties().m_41487_(1)));

    /**
     * Like the rings, a bare Item, so it has no behaviour of its own beyond what the game gives
     * every item.
     */
    public static final RegistryObject<Item> GROWTH_CHART = ITEMS.register("growth_chart",
            () -> new Item(new Item.Properties().m_41487_(16)));

    // ----------------------------------------------------------------------------------
    // Wedding: outfits and props
    // ----------------------------------------------------------------------------------
    public static final RegistryObject<Item> WEDDING_SUIT = ITEMS.register("wedding_suit",
            () -> new WeddingArmorItem(WeddingArmorMaterial.SUIT,
                    ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1), WeddingOutfitVariant.SUIT));

    /**
     * Shares WeddingOutfitVariant.SUIT with the suit jacket, while each other wedding armor piece
     * passes its own variant, so the two halves of the suit report the same variant.
     */
    public static final RegistryObject<Item> WEDDING_SUIT_PANTS = ITEMS.register("wedding_suit_pants",
            () -> new WeddingArmorItem(WeddingArmorMaterial.SUIT_PANTS,
                    ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1), WeddingOutfitVariant.SUIT));

    public static final RegistryObject<Item> WEDDING_FORMAL_SHOES = ITEMS.register("wedding_formal_shoes",
            () -> new WeddingArmorItem(WeddingArmorMaterial.FORMAL_SHOES,
                    ArmorItem.Type.BOOTS, new Item.Properties().m_41487_(1), WeddingOutfitVariant.FORMAL_SHOES));

    /**
     * The suit, dress, guest dress and elegant outfit are all CHESTPLATE type, so a player can
     * wear only one of them at a time in the chest slot.
     */
    public static final RegistryObject<Item> WEDDING_DRESS = ITEMS.register("wedding_dress",
            () -> new WeddingArmorItem(WeddingArmorMaterial.DRESS,
                    ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1), WeddingOutfitVariant.DRESS));

    /**
     * Heels and formal shoes both take the BOOTS slot and differ only in material and variant.
     */
    public static final RegistryObject<Item> WEDDING_HEELS = ITEMS.register("wedding_heels",
            () -> new WeddingArmorItem(WeddingArmorMaterial.WEDDING_HEELS,
                    ArmorItem.Type.BOOTS, new Item.Properties().m_41487_(1), WeddingOutfitVariant.WEDDING_HEELS));

    public static final RegistryObject<Item> WEDDING_GUEST_DRESS = ITEMS.register("wedding_guest_dress",
            () -> new WeddingArmorItem(WeddingArmorMaterial.GUEST_DRESS,
                    ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1), WeddingOutfitVariant.GUEST_DRESS));

    public static final RegistryObject<Item> ELEGANT_WEDDING_OUTFIT = ITEMS.register("elegant_wedding_outfit",
            () -> new WeddingArmorItem(WeddingArmorMaterial.ELEGANT,
                    ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1), WeddingOutfitVariant.ELEGANT));

    public static final RegistryObject<Item> WEDDING_BOUQUET = ITEMS.register("wedding_bouquet",
            () -> new WeddingBouquetItem(new Item.Properties().m_41487_(16)));

    /**
     * Bouquet and invitation use the same numeric Properties argument as the baby bottle, romantic
     * gift, infant food and growth chart, unlike the other items here.
     */
    public static final RegistryObject<Item> WEDDING_INVITATION = ITEMS.register("wedding_invitation",
            () -> new WeddingInvitationItem(new Item.Properties().m_41487_(16)));

    // ----------------------------------------------------------------------------------
    // Solo love: companion contract
    // ----------------------------------------------------------------------------------
    public static final RegistryObject<Item> COMPANION_CONTRACT = ITEMS.register("companion_contract",
            () -> new CompanionContractItem(new Item.Properties().m_41487_(1)));

    // ----------------------------------------------------------------------------------
    // Family blocks and their items
    // ----------------------------------------------------------------------------------
    public static final RegistryObject<Block> CRADLE = BLOCKS.register("cradle",
            () -> new CradleBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283825_)
                            .m_60978_(0.8F)
                            .m_60918_(SoundType.f_56736_)
                            .m_60955_()));

    /**
     * CRADLE.get() runs only inside this supplier; Forge registers blocks before items, so the
     * cradle already exists when the item registry event runs it.
     */
    public static final RegistryObject<Item> CRADLE_ITEM = ITEMS.register("cradle",
            () -> new BlockItem(CRADLE.get(), new Item.Properties()));

    /**
     * Built like the cradle but with a different MapColor field and a strength argument of 1.2F
     * instead of 0.8F.
     */
    public static final RegistryObject<Block> FAMILY_HOME = BLOCKS.register("family_home",
            () -> new FamilyHomeBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283765_)
                            .m_60978_(1.2F)
                            .m_60918_(SoundType.f_56736_)
                            .m_60955_()));

    /**
     * Same block-then-item pattern as the cradle; renaming the block path without renaming this
     * one would give the item a different id from its block.
     */
    public static final RegistryObject<Item> FAMILY_HOME_ITEM = ITEMS.register("family_home",
            () -> new BlockItem(FAMILY_HOME.get(), new Item.Properties()));

    // ----------------------------------------------------------------------------------
    // Wedding blocks and their items
    // ----------------------------------------------------------------------------------
    public static final RegistryObject<Block> WEDDING_ALTAR = BLOCKS.register("wedding_altar",
            () -> new WeddingAltarBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283942_)
                            .m_60978_(1.4F)
                            .m_60918_(SoundType.f_56742_)
                            .m_60955_()));

    /**
     * Looks up the altar lazily for the same ordering reason as the cradle item.
     */
    public static final RegistryObject<Item> WEDDING_ALTAR_ITEM = ITEMS.register("wedding_altar",
            () -> new BlockItem(WEDDING_ALTAR.get(), new Item.Properties()));

    /**
     * Shares its MapColor and SoundType fields with the family home but uses the cradle's strength
     * argument.
     */
    public static final RegistryObject<Block> FLORAL_ARCH = BLOCKS.register("floral_arch",
            () -> new FloralArchBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283765_)
                            .m_60978_(0.8F)
                            .m_60918_(SoundType.f_56736_)
                            .m_60955_()));

    public static final RegistryObject<Item> FLORAL_ARCH_ITEM = ITEMS.register("floral_arch",
            () -> new BlockItem(FLORAL_ARCH.get(), new Item.Properties()));

    /**
     * Uses the game's CarpetBlock instead of a mod class, and unlike every other block here its
     * Properties chain does not end with m_60955_.
     */
    public static final RegistryObject<Block> WEDDING_CARPET = BLOCKS.register("wedding_carpet",
            () -> new CarpetBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283765_)
                            .m_60978_(0.1F)
                            .m_60918_(SoundType.f_56745_)));

    /**
     * Gives the carpet a placeable item; without a BlockItem the block could only be set by
     * commands or code.
     */
    public static final RegistryObject<Item> WEDDING_CARPET_ITEM = ITEMS.register("wedding_carpet",
            () -> new BlockItem(WEDDING_CARPET.get(), new Item.Properties()));

    // ----------------------------------------------------------------------------------
    // Family zone blocks and their items
    // ----------------------------------------------------------------------------------
    public static final RegistryObject<Block> FAMILY_TABLE = BLOCKS.register("family_table",
            () -> new FamilyZoneBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283825_)
                            .m_60978_(1.0F)
                            .m_60918_(SoundType.f_56736_)
                            .m_60955_(),
                    FamilyHomeZone.TABLE));

    /**
     * Each zone block is the same FamilyZoneBlock class; the FamilyHomeZone constant passed in,
     * here TABLE, is what tells the four apart.
     */
    public static final RegistryObject<Item> FAMILY_TABLE_ITEM = ITEMS.register("family_table",
            () -> new BlockItem(FAMILY_TABLE.get(), new Item.Properties()));

    /**
     * Same class as the table but tagged PLAY_AREA, with its own MapColor field and a lower
     * strength argument.
     */
    public static final RegistryObject<Block> TOY_BOX = BLOCKS.register("toy_box",
            () -> new FamilyZoneBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283869_)
                            .m_60978_(0.8F)
                            .m_60918_(SoundType.f_56736_)
                            .m_60955_(),
                    FamilyHomeZone.PLAY_AREA));

    public static final RegistryObject<Item> TOY_BOX_ITEM = ITEMS.register("toy_box",
            () -> new BlockItem(TOY_BOX.get(), new Item.Properties()));

    /**
     * Tagged MEMORY_FRAME, so the block and the zone constant share a name while the table and toy
     * box do not.
     */
    public static final RegistryObject<Block> MEMORY_FRAME = BLOCKS.register("memory_frame",
            () -> new FamilyZoneBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283832_)
                            .m_60978_(0.6F)
                            .m_60918_(SoundType.f_56736_)
                            .m_60955_(),
                    FamilyHomeZone.MEMORY_FRAME));

    public static final RegistryObject<Item> MEMORY_FRAME_ITEM = ITEMS.register("memory_frame",
            () -> new BlockItem(MEMORY_FRAME.get(), new Item.Properties()));

    /**
     * The only zone block using SoundType.f_56743_; the rest use f_56736_.
     */
    public static final RegistryObject<Block> FAMILY_BELL = BLOCKS.register("family_bell",
            () -> new FamilyZoneBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283757_)
                            .m_60978_(1.0F)
                            .m_60918_(SoundType.f_56743_)
                            .m_60955_(),
                    FamilyHomeZone.FAMILY_BELL));

    /**
     * Last BlockItem; any new block needs a matching entry like this and a line in the tab list to
     * be obtainable from the tab.
     */
    public static final RegistryObject<Item> FAMILY_BELL_ITEM = ITEMS.register("family_bell",
            () -> new BlockItem(FAMILY_BELL.get(), new Item.Properties()));

    // ----------------------------------------------------------------------------------
    // Creative tab
    // ----------------------------------------------------------------------------------
    public static final RegistryObject<CreativeModeTab> I_LOVE_YOU_TAB = CREATIVE_TABS.register("i_love_you",
            () -> CreativeModeTab.builder()
                    .withTabsBefore(CreativeModeTabs.f_256869_)
                    .m_257941_(Component.m_237115_("itemGroup.iloveyou"))
                    .m_257737_(() -> WEDDING_RING.get().m_7968_())
                    .m_257501_((parameters, output) -> {
                        // Entries appear in the tab in this order; the list names all 33
                        // registered items, so an item added above without a line here will not
                        // show in this tab.
                        output.m_246326_(ENGAGEMENT_RING.get());
                        output.m_246326_(WEDDING_RING.get());
                        output.m_246326_(LOVE_GUIDE.get());
                        output.m_246326_(BABY_BOTTLE.get());
                        output.m_246326_(FAMILY_BOOK.get());
                        output.m_246326_(FAMILY_CAMERA.get());
                        output.m_246326_(MARRIAGE_CERTIFICATE.get());
                        output.m_246326_(FAMILY_ALBUM.get());
                        output.m_246326_(ROMANTIC_GIFT.get());
                        output.m_246326_(CHILD_TOY.get());
                        output.m_246326_(INFANT_FOOD.get());
                        output.m_246326_(BIRTH_CERTIFICATE.get());
                        output.m_246326_(CHILD_BLANKET.get());
                        output.m_246326_(GROWTH_CHART.get());
                        // Wedding outfit pieces are listed in the same order as their
                        // registrations, suit pieces first.
                        output.m_246326_(WEDDING_SUIT.get());
                        output.m_246326_(WEDDING_SUIT_PANTS.get());
                        output.m_246326_(WEDDING_FORMAL_SHOES.get());
                        output.m_246326_(WEDDING_DRESS.get());
                        output.m_246326_(WEDDING_HEELS.get());
                        output.m_246326_(WEDDING_GUEST_DRESS.get());
                        output.m_246326_(ELEGANT_WEDDING_OUTFIT.get());
                        output.m_246326_(WEDDING_BOUQUET.get());
                        output.m_246326_(WEDDING_INVITATION.get());
                        output.m_246326_(COMPANION_CONTRACT.get());
                        // Block items come last, after every plain item, and the tab lists the
                        // BlockItem objects rather than the blocks.
                        output.m_246326_(CRADLE_ITEM.get());
                        output.m_246326_(FAMILY_HOME_ITEM.get());
                        output.m_246326_(WEDDING_ALTAR_ITEM.get());
                        output.m_246326_(FLORAL_ARCH_ITEM.get());
                        output.m_246326_(WEDDING_CARPET_ITEM.get());
                        output.m_246326_(FAMILY_TABLE_ITEM.get());
                        output.m_246326_(TOY_BOX_ITEM.get());
                        output.m_246326_(MEMORY_FRAME_ITEM.get());
                        // The lambda runs when the game builds tab contents, long after
                        // registration, so every get() here already resolves.
                        output.m_246326_(FAMILY_BELL_ITEM.get());
                    })
                    .m_257652_());

    /**
     * Private so the class is only used through its static fields and register.
     */
    private ModItems() {
    }

    /**
     * Must be called once with the mod event bus before registry events fire; calling it also
     * loads the class, which creates every RegistryObject field above.
     */
    public static void register(IEventBus modEventBus) {
        // Each call only attaches a listener; Forge still processes the block registry before the
        // item registry whatever order these lines run in.
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        // Without this the tab would never be registered, and I_LOVE_YOU_TAB.get() would fail.
        CREATIVE_TABS.register(modEventBus);
    }
}
