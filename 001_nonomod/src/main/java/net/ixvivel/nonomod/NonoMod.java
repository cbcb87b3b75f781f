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

import java.util.regex.Pattern;

// The value here should match an entry in the META-INF/mods.toml file
@Mod("nonomod")
public class NonoMod
{
    // Define mod id in a common place for everything to reference
    public static final String MODID = "nonomod";
    // Directly reference a slf4j logger
    private static final Logger LOGGER = LogUtils.getLogger();

    public NonoMod(FMLJavaModLoadingContext context)
    {
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, NonoModConfig.SPEC);

        IEventBus modEventBus = context.getModEventBus();

        // Register the commonSetup method for modloading
        modEventBus.addListener(this::commonSetup);

        // Register ourselves for server and other game events we are interested in
        MinecraftForge.EVENT_BUS.register(this);

        modEventBus.addListener(this::addCreative);

    }

    private void commonSetup(final FMLCommonSetupEvent event)
    {
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event)
    {
    }

    // You can use SubscribeEvent and let the Event Bus discover methods to call
    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event)
    {
    }

    // You can use EventBusSubscriber to automatically register all static methods in the class annotated with @SubscribeEvent
    @Mod.EventBusSubscriber
    public static class Events
    {

        @SubscribeEvent
        public static void onRegisterCommands(RegisterCommandsEvent event) {
            LbnonoCommand.register(event.getDispatcher());
        }

    }

    // You can use EventBusSubscriber to automatically register all static methods in the class annotated with @SubscribeEvent
    @Mod.EventBusSubscriber(modid = MODID, value = Dist.CLIENT)
    public static class ClientModEvents
    {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event)
        {
        }

        @SubscribeEvent
        public static void registerCommands(RegisterCommandsEvent event) {
        }
    }

   @Mod.EventBusSubscriber(modid = MODID, value = Dist.CLIENT)
   public static class ChatListener {
       private static final Pattern PLAYER_NAME = Pattern.compile("[A-Za-z0-9_]{1,16}");

       @SubscribeEvent
       public static void onClientChat(ClientChatReceivedEvent  event) {
           // Bank statements come from the server, never from another player's chat
           if (!event.isSystem()) return;
           // Get the chat message in plain text
           String message = event.getMessage().getString();

           // Listen for a specific keyword
           if (message.contains("-Compte de")) {

               Minecraft mc = Minecraft.m_91087_();

               // Make sure the player is not null (i.e., in a world)
               if (mc.f_91074_ != null) {
                   // Parse the player name and the amount, then send a scoreboard command
                   String[] splitted_message = message.split("-Compte de ");
                   if (splitted_message.length < 2) return;
                   splitted_message = splitted_message[1].split(" ");
                   String pseudo = splitted_message[0];
                   if (!PLAYER_NAME.matcher(pseudo).matches() || splitted_message.length < 2) {
                       return;
                   }
                   String money = splitted_message[1].replace("(", "").replace(")", "");

                   String[] moneySeparators = new String[]{"n", "d", "e", "o", "f", "c"};

                   int totalMoney = 0;
                   for (int i = 0; i < moneySeparators.length; i++) {
                       if (money.contains(moneySeparators[i])) {
                           splitted_message = money.split(moneySeparators[i]);
                           if (splitted_message.length > 1) {
                               money = splitted_message[1];
                           }
                           try {
                               totalMoney += Integer.parseInt(splitted_message[0]) * Math.pow(10, 5-i);
                           } catch (NumberFormatException e) {
                               return;
                           }
                       }
                   }
                   String cmd ="scoreboard players set "+pseudo+" money "+totalMoney;
                   mc.f_91074_.f_108617_.m_246623_(cmd); // m_246623_ sends to server, similar to pressing enter in chat
               }

           }
       }
   }

    // You can use SubscribeEvent and let the Event Bus discover methods to call
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ConfigEvents
    {
        @SubscribeEvent
        public static void onConfigLoad(ModConfigEvent.Loading event) {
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
