package com.daltabex.iloveyou.example;

import com.daltabex.iloveyou.ILoveYouMod;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.AutomaticEventSubscriber;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Does the game's part and no more: loads the mod as Forge does, starts a small world with the
 * named players (the first is the local client's player and an operator) and feeds it what they
 * do, one line at a time. Each message a player gets is printed as "[player] text".
 */
public final class ILoveYouExample {
    private static CommandDispatcher<CommandSourceStack> dispatcher;

    public final MinecraftServer server;
    private final Map<String, String> lastScreens = new HashMap<>();

    private ILoveYouExample(MinecraftServer server) {
        this.server = server;
    }

    public static void main(String[] args) throws IOException {
        ILoveYouExample example = start(args.length == 0 ? new String[]{"Alice", "Bob"} : args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) {
                System.out.println("> " + line);
                example.run(line.stripLeading());
            }
        }
    }

    /** Loads the mod once per JVM, then starts a new world with these players, each with its own client. */
    public static ILoveYouExample start(String... names) {
        loadMod();
        MinecraftServer server = new MinecraftServer();
        ServerLifecycleHooks.setCurrentServer(server);
        ServerLevel overworld = server.m_129783_();
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(-32, 63, -32), new BlockPos(32, 63, 32))) {
            overworld.m_7731_(pos.m_7949_(), Blocks.f_50069_.m_49966_(), 3);
        }
        ILoveYouExample example = new ILoveYouExample(server);
        Minecraft.reset();
        for (String name : names) {
            ServerPlayer player = server.addPlayer(name);
            ClientPacketListener connection = new ClientPacketListener();
            connection.commandSink = command -> example.command(server.m_6846_().m_11259_(player.m_20148_()), command);
            Minecraft client = Minecraft.start(player.m_20148_());
            client.f_91074_ = new LocalPlayer(new ClientLevel(Level.f_46428_), player.m_36316_(), connection);
            client.f_91069_ = new File("run", name);
        }
        server.getPlayerByName(names[0]).setPermissionLevel(4);
        return example;
    }

    private static synchronized void loadMod() {
        if (dispatcher != null) {
            return;
        }
        new ILoveYouMod();
        AutomaticEventSubscriber.inject(ILoveYouMod.MOD_ID, "com.daltabex.iloveyou");
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.post(new RegisterEvent(Registries.f_256747_));
        modBus.post(new RegisterEvent(Registries.f_256913_));
        modBus.post(new RegisterEvent(Registries.f_256939_));
        modBus.post(new RegisterEvent(Registries.f_279569_));
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        EntityRenderers.createAll();
        dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    /** Runs one input line: "tick <n>", "time <ticks>", or "<player> /<command>" or "<player> <action> ...". */
    public void run(String line) {
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1].trim() : "";
        switch (words[0]) {
            case "tick" -> tick(Integer.parseInt(rest));
            case "time" -> server.advanceTime(Long.parseLong(rest));
            default -> {
                ServerPlayer player = server.getPlayerByName(words[0]);
                if (player == null) {
                    System.out.println("No player named " + words[0]);
                } else {
                    // What a player does starts in that player's own client.
                    Minecraft.runIn(player.m_20148_(), () -> {
                        if (rest.startsWith("/")) {
                            command(player, rest.substring(1));
                        } else if (rest.split(" ")[0].equals("tab")) {
                            // Tab completes what is typed so far, a trailing space included.
                            String typed = words[1].stripLeading().substring(3).stripLeading();
                            System.out.println("Tab for " + words[0] + ": " + String.join(", ", tab(words[0], typed)));
                        } else {
                            action(player, rest.split(" "));
                        }
                    });
                }
            }
        }
        showScreen();
    }

    /** The game actions that the mod's jobs start from, each calling what the game calls. */
    private void action(ServerPlayer player, String[] args) {
        // The words after the verb, as one text: a name, a label or what to type.
        String text = String.join(" ", List.of(args).subList(1, args.length));
        switch (args[0]) {
            case "give" -> give(player, new ItemStack(item(args[1]), args.length > 2 ? Integer.parseInt(args[2]) : 1));
            case "wear" -> {
                ItemStack stack = new ItemStack(item(args[1]));
                player.m_8061_(((ArmorItem) stack.m_41720_()).m_40402_(), stack);
            }
            case "use" -> useItem(player);
            case "useon" -> useOn(player, pos(args, 1));
            case "break" -> player.m_9236_().m_7471_(pos(args, 1), false);
            case "setblock" -> player.m_9236_().m_7731_(pos(args, 1),
                    ForgeRegistries.BLOCKS.getValue(new ResourceLocation(args[4])).m_49966_(), 3);
            case "interact" -> interact(player, text);
            case "sneak" -> player.m_20260_(args[1].equals("on"));
            case "tp" -> {
                if (args.length > 4) {
                    player.changeDimension(server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(args[4]))));
                }
                player.m_6021_(Double.parseDouble(args[1]), Double.parseDouble(args[2]), Double.parseDouble(args[3]));
            }
            case "craft" -> MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, new ItemStack(item(args[1]))));
            case "smelt" -> MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemSmeltedEvent(player, new ItemStack(item(args[1]))));
            case "respawn" -> respawn(player);
            case "click", "type", "close" -> clientAction(player, args[0], text);
            case "link" -> link(player, text);
            case "tooltip" -> print(player, tooltip(player.m_36316_().getName()));
            case "creative" -> print(player, creative());
            default -> System.out.println("Unknown action: " + args[0]);
        }
    }

    private static Item item(String id) {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
    }

    private static BlockPos pos(String[] args, int from) {
        return new BlockPos(Integer.parseInt(args[from]), Integer.parseInt(args[from + 1]), Integer.parseInt(args[from + 2]));
    }

    /** Puts the stack in a free hotbar slot (or the held one) and selects it. */
    private static void give(ServerPlayer player, ItemStack stack) {
        Inventory inventory = player.m_150109_();
        int slot = inventory.f_35977_;
        for (int i = 8; i >= 0; i--) {
            if (inventory.m_8020_(i).m_41619_()) {
                slot = i;
            }
        }
        inventory.m_6836_(slot, stack);
        inventory.f_35977_ = slot;
    }

    private void useItem(ServerPlayer player) {
        postClient(player, local -> new PlayerInteractEvent.RightClickItem(local, InteractionHand.MAIN_HAND));
        ItemStack stack = player.m_21205_();
        if (stack.m_41619_() || player.m_36335_().m_41519_(stack.m_41720_())) {
            return;
        }
        ItemStack result = stack.m_41682_(player.m_9236_(), player, InteractionHand.MAIN_HAND).m_19095_();
        if (result != stack) {
            player.m_21008_(InteractionHand.MAIN_HAND, result);
        }
    }

    private void useOn(ServerPlayer player, BlockPos pos) {
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos).m_82520_(0, 0.5D, 0), Direction.UP, pos, false);
        postClient(player, local -> new PlayerInteractEvent.RightClickBlock(local, InteractionHand.MAIN_HAND, pos, hit));
        Level level = player.m_9236_();
        if (!player.m_6144_() && level.m_8055_(pos).m_60664_(level, player, InteractionHand.MAIN_HAND, hit).m_19077_()) {
            return;
        }
        ItemStack stack = player.m_21205_();
        if (!stack.m_41619_()) {
            stack.m_41661_(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
        }
    }

    private void interact(ServerPlayer player, String name) {
        Entity target = findEntity(player.m_284548_(), name);
        if (target == null) {
            System.out.println("No entity named " + name);
            return;
        }
        postClient(player, local -> new PlayerInteractEvent.EntityInteract(local, InteractionHand.MAIN_HAND, target));
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, target))) {
            return;
        }
        ItemStack stack = player.m_21205_();
        if (!stack.m_41619_() && target instanceof LivingEntity living
                && stack.m_41647_(player, living, InteractionHand.MAIN_HAND).m_19077_()) {
            return;
        }
        target.m_6096_(player, InteractionHand.MAIN_HAND);
    }

    /** A player by name, else the entity whose custom name is the given name. */
    private static Entity findEntity(ServerLevel level, String name) {
        for (Entity entity : level.entities()) {
            Component shown = entity instanceof Player other ? Component.m_237113_(other.m_36316_().getName()) : entity.m_7770_();
            if (shown != null && shown.getString().equalsIgnoreCase(name)) {
                return entity;
            }
        }
        return null;
    }

    /** Replaces the player with a new one, as a respawn does, and posts the clone event. */
    private void respawn(ServerPlayer player) {
        server.m_6846_().remove(player);
        player.m_9236_().removeEntity(player);
        ServerPlayer copy = server.addPlayer(player.m_36316_().getName());
        copy.setPermissionLevel(player.permissionLevel());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(copy, player, true));
    }

    /**
     * Posts a client event for the player's own client player, synced with its server twin. A cancel
     * there stops only the client's side: the game sends the server its packet all the same.
     */
    private void postClient(ServerPlayer player, Function<LocalPlayer, PlayerInteractEvent> event) {
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        local.m_6021_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        local.m_21008_(InteractionHand.MAIN_HAND, player.m_21205_().m_41777_());
        local.m_20124_(player.m_20089_());
        MinecraftForge.EVENT_BUS.post(event.apply(local));
    }

    /** The player's own screen: "click <label>" presses a button, "type <text>" fills the text box, "close". */
    private void clientAction(ServerPlayer player, String verb, String text) {
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen == null) {
            System.out.println("No screen is open for " + player.m_36316_().getName());
            return;
        }
        switch (verb) {
            case "close" -> screen.m_7379_();
            case "type" -> screen.widgets().stream().filter(EditBox.class::isInstance).findFirst()
                    .ifPresent(box -> ((EditBox) box).m_94144_(text));
            default -> screen.widgets().stream()
                    .filter(widget -> widget instanceof AbstractButton && label(widget).equalsIgnoreCase(text))
                    .findFirst()
                    .ifPresentOrElse(button -> ((AbstractButton) button).press(),
                            () -> System.out.println("No button " + text));
        }
    }

    /** A button's label, or its tooltip when it shows only an icon. */
    private static String label(AbstractWidget widget) {
        String label = widget.m_6035_().getString();
        return label.isEmpty() && widget.tooltip() != null ? widget.tooltip().message().getString() : label;
    }

    /**
     * Clicks the newest link with this label in the messages the player got: a command link makes the
     * player's client send its command, a copy link puts its text on the clipboard.
     */
    private void link(ServerPlayer player, String label) {
        for (int i = player.messages().size() - 1; i >= 0; i--) {
            ClickEvent click = findLink(player.messages().get(i), label);
            if (click == null) {
                continue;
            }
            if (click.getAction() == ClickEvent.Action.RUN_COMMAND) {
                Minecraft.m_91087_().f_91074_.f_108617_.m_246623_(click.getValue().substring(1));
            } else if (click.getAction() == ClickEvent.Action.COPY_TO_CLIPBOARD) {
                System.out.println("Copied to " + player.m_36316_().getName() + "'s clipboard: " + click.getValue());
            }
            return;
        }
        System.out.println("No link " + label);
    }

    /** The click event of the part of the message (its siblings and arguments too) whose text is the label, brackets aside. */
    private static ClickEvent findLink(Component message, String label) {
        ClickEvent click = message.getStyle().getClickEvent();
        if (click != null && message.getString().replaceAll("^\\s*\\[|]\\s*$", "").equalsIgnoreCase(label)) {
            return click;
        }
        for (Object part : Stream.concat(message.getSiblings().stream(), Stream.of(message.getArgs())).toList()) {
            ClickEvent found = part instanceof Component component ? findLink(component, label) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void print(ServerPlayer player, List<String> lines) {
        lines.forEach(line -> System.out.println("[" + player.m_36316_().getName() + "] " + line));
    }

    /** What hovering over the held item shows on the player's client: the stack's name, then each line that its item adds. */
    public List<String> tooltip(String name) {
        ItemStack stack = player(name).m_21205_();
        List<Component> lines = new ArrayList<>(List.of(stack.m_41786_()));
        stack.m_41720_().m_7373_(stack, client(name).f_91074_.m_9236_(), lines, TooltipFlag.f_256752_);
        return lines.stream().map(Component::getString).toList();
    }

    /** The mod's tabs as the creative inventory shows them: the title and icon, then each item that the tab's generator puts in. */
    public List<String> creative() {
        List<String> shown = new ArrayList<>();
        IForgeRegistry<CreativeModeTab> tabs = ForgeRegistries.getRegistry(Registries.f_279569_);
        for (CreativeModeTab tab : tabs.getValues()) {
            if (tabs.getKey(tab).getNamespace().equals(ILoveYouMod.MOD_ID)) {
                shown.add("=== " + tab.m_40787_().getString() + " === (icon: " + tab.m_40786_().m_41786_().getString() + ")");
                tab.displayItems().forEach(stack -> shown.add("  " + stack.m_41786_().getString()));
            }
        }
        return shown;
    }

    /** What pressing Tab offers for this partial command, as the game asks the server's command tree. */
    public List<String> tab(String name, String typed) {
        return dispatcher.suggest(typed.startsWith("/") ? typed.substring(1) : typed, new CommandSourceStack(player(name), server));
    }

    /** What the player's open screen shows: its title, the text it draws and its buttons; null when none is open. */
    public String screen(String name) {
        Screen screen = client(name).f_91080_;
        if (screen == null) {
            return null;
        }
        GuiGraphics graphics = new GuiGraphics();
        screen.m_88315_(graphics, 0, 0, 0.0F);
        StringBuilder shown = new StringBuilder("=== " + screen.title().getString() + " ===\n");
        graphics.drawnText().forEach(line -> shown.append("  ").append(line).append('\n'));
        for (AbstractWidget widget : screen.widgets()) {
            if (widget instanceof AbstractButton) {
                shown.append("  [").append(label(widget)).append(widget.f_93623_ ? "]" : "] (off)").append('\n');
            }
        }
        return shown.toString();
    }

    /** Prints each player's screen that changed, headed by whose it is. */
    private void showScreen() {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            String name = player.m_36316_().getName();
            String shown = screen(name);
            if (!Objects.equals(shown, lastScreens.get(name))) {
                System.out.print("[" + name + "] " + (shown == null ? "=== screen closed ===\n" : shown));
                lastScreens.put(name, shown);
            }
        }
    }

    void command(ServerPlayer player, String command) {
        try {
            dispatcher.execute(command, new CommandSourceStack(player, server));
        } catch (CommandSyntaxException e) {
            player.m_213846_(Component.m_237113_(e.getMessage()));
        }
    }

    /** Runs server ticks, each posting the START and END phases as the game does. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
            server.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
        }
    }

    public ServerPlayer player(String name) {
        return server.getPlayerByName(name);
    }

    /** The player's own client. */
    public Minecraft client(String name) {
        return Minecraft.client(player(name).m_20148_());
    }

    /** Every message the player has got so far, as plain English text. */
    public List<String> messages(String name) {
        return player(name).messages().stream().map(Component::getString).toList();
    }
}
