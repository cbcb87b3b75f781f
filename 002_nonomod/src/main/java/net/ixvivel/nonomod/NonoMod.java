/*
 * Entry point of the mod. The constructor registers the server config spec and event listeners, a
 * nested subscriber hooks the /lbnono command registration, and a client-side chat listener turns
 * bank account messages into scoreboard updates for the "money" objective. Config load and reload
 * both store the live config in NonoModConfig.CONFIG_INSTANCE, which the add subcommand later
 * saves.
 */
package net.ixvivel.nonomod;

import com.mojang.logging.LogUtils;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(NonoMod.MODID)
public class NonoMod {

    public static final String MODID = "nonomod";

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Registering the SERVER config here makes Forge load it with each world and fire the Loading
     * event that ConfigEvents handles.
     */
    public NonoMod(FMLJavaModLoadingContext context) {
        //enregistré les valeur nécessaire dans le fichier de config
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, NonoModConfig.SPEC);
        //récupère l'objet Forge qui gère tous les événements dans le jeu et l'atache a la variable

        IEventBus modEventBus = context.getModEventBus();

        modEventBus.addListener(this::commonSetup);

        // Registers this instance on the Forge bus so its @SubscribeEvent instance methods receive
        // game events.
        MinecraftForge.EVENT_BUS.register(this);

        modEventBus.addListener(this::addCreative);

    }

    private void commonSetup(final FMLCommonSetupEvent event) {

    }
    private void addCreative(BuildCreativeModeTabContentsEvent event) {

    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
    }

    /**
     * With no bus or dist given, this subscriber listens on the Forge event bus on both sides,
     * where RegisterCommandsEvent fires each time the command tree is built.
     */
    @Mod.EventBusSubscriber
    public static class Events {

        @SubscribeEvent
        public static void onRegisterCommands(RegisterCommandsEvent event) {
            LbnonoCommand.register(event.getDispatcher());
        }

    }

    @Mod.EventBusSubscriber(modid = NonoMod.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static class ClientModEvents {

        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // Ajoute ici tes handlers de log/chat ou autres logiques "client only"
        }

        @SubscribeEvent
        public static void registerCommands(RegisterCommandsEvent event){
        }


    }

    @Mod.EventBusSubscriber(modid = NonoMod.MODID, value = Dist.CLIENT)
    public static class ChatListener {

        @SubscribeEvent
        public static void onClientChat(ClientChatReceivedEvent event) {
            // Bank statements come from the server, never from another player's chat
            if (!event.isSystem()) return;
            // getString flattens the styled message to plain text before it is matched and split.
            String message = event.getMessage().getString();

            if (message.contains("Bank Account")) {
                Minecraft mc = Minecraft.getInstance();
                if (mc.player != null) {
                    // After "'s Bank Account" is removed, the text between the first and second
                    // "-" must begin with the player name, then a space and the amount; "-Name
                    // (2n3c)" yields pseudo "Name" and money "2n3c".
                    message = message.replace("'s Bank Account", "");
                    String[] splitted_message = message.split("-");
                    if (splitted_message.length < 2) return;
                    splitted_message = splitted_message[1].split(" ");
                    String pseudo = splitted_message[0];
                    // Only plain names, never selectors such as @a, followed by an amount
                    if (!pseudo.matches("\\w+") || splitted_message.length < 2) return;
                    String money = splitted_message[1].replace("(", "").replace(")", "");
                    // Each letter marks a digit group weighted 10^(5-i) by its position, from n =
                    // 100000 down to c = 1. The letters are handled in this fixed order, each one
                    // taking the number before it and leaving the rest for the next. For "2n3c", n
                    // adds 2 × 100000 and leaves "3c", then c adds 3, so totalMoney is 200003.
                    String[] moneySeparators = {"n","d","e","g","i","c"};
                    int totalMoney = 0;
                    for (int i = 0; i < moneySeparators.length; i++) {
                        if (money.contains(moneySeparators[i])) {
                            splitted_message = money.split(moneySeparators[i]);
                            if (splitted_message.length > 1) money = splitted_message[1];
                            try {
                                // Math.pow yields a double, and the compound += converts the sum
                                // back to int. A non-numeric piece, such as the empty string left
                                // when a letter comes first, ends the handler without sending a
                                // command.
                                totalMoney += Integer.parseInt(splitted_message[0]) * Math.pow(10, (5 - i));
                            } catch (NumberFormatException e) {
                                return;
                            }
                        }
                    }

                    String cmd = "scoreboard players set "+pseudo+" money "+totalMoney;
                    // The command is sent as the local player, so the server runs it only if that
                    // player has permission to use scoreboard commands.
                    mc.player.connection.sendCommand(cmd);


                }
            }
        }

    }

    @Mod.EventBusSubscriber(modid = NonoMod.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ConfigEvents {
        @SubscribeEvent
        public static void onConfigLoad(ModConfigEvent.Loading event) {
            // Both handlers compare the spec so that only this mod's config is stored; handling
            // reloads as well keeps save writing to the current instance after the file is
            // reloaded.
            if (event.getConfig().getSpec() == NonoModConfig.SPEC) {
                NonoModConfig.CONFIG_INSTANCE = event.getConfig();
            }
        }

        @SubscribeEvent
        public static void onConfigReload(ModConfigEvent.Reloading event) {
            if (event.getConfig().getSpec() == NonoModConfig.SPEC) {
                NonoModConfig.CONFIG_INSTANCE = event.getConfig();
            }
        }
    }
}
