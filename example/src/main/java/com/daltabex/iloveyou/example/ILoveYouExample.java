package com.daltabex.iloveyou.example;

import com.daltabex.iloveyou.ILoveYouMod;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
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

    private ILoveYouExample(MinecraftServer server) {
        this.server = server;
    }

    public static void main(String[] args) throws IOException {
        ILoveYouExample example = start(args.length == 0 ? new String[]{"Alice", "Bob"} : args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) {
                System.out.println("> " + line);
                example.run(line.trim());
            }
        }
    }

    /** Loads the mod once per JVM, then starts a new world with these players. */
    public static ILoveYouExample start(String... names) {
        loadMod();
        MinecraftServer server = new MinecraftServer();
        ServerLifecycleHooks.setCurrentServer(server);
        for (int i = 0; i < names.length; i++) {
            ServerPlayer player = server.addPlayer(names[i]);
            if (i == 0) {
                player.setPermissionLevel(4);
            }
        }
        return new ILoveYouExample(server);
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
        dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    /** Runs one input line: "<player> /<command>", "<player> <action> ...", "tick <n>" or "time <ticks>". */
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
                } else if (rest.startsWith("/")) {
                    command(player, rest.substring(1));
                } else {
                    System.out.println("Unknown action: " + rest);
                }
            }
        }
    }

    private void command(ServerPlayer player, String command) {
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

    /** Every message the player has got so far, as plain English text. */
    public List<String> messages(String name) {
        return player(name).messages().stream().map(Component::getString).toList();
    }
}
