package me.Sylator.in1men3ChatTrivia.listeners;

import me.Sylator.in1men3ChatTrivia.In1men3ChatTrivia;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {
    private final In1men3ChatTrivia plugin;

    public ChatListener(In1men3ChatTrivia plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        // Chat arrives off the server thread; checking the answer runs commands and broadcasts,
        // so it is handed back to the server thread.
        Bukkit.getScheduler().runTask(plugin, () ->
            plugin.getTriviaManager().checkAnswer(event.getPlayer(), event.getMessage()));
    }
}
