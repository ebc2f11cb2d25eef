/*
 * Keeps per-player timestamps and small facts in PlayerData up to date for other code to read.
 * Bukkit events feed it damage by cause, knockback and punch sources, sprint toggles, block place
 * and break, mounting and fishing. Packet traffic in both directions adds attacks, movement
 * packets, slot changes, outgoing velocity and server positions. Each handler resolves PlayerData
 * through Vulcan.instance's data manager, returns when none exists, and otherwise writes
 * UtilTime.timeNow() into the matching field. For every handler to fire, the class has to be
 * registered both as a Bukkit Listener and as a packet listener; packet ids are compared against
 * constants, filled once by the static block.
 */
package me.frep.vulcan.processors.impl;

import io.github.retrooper.packetevents.event.PacketListener;
import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;
import io.github.retrooper.packetevents.event.impl.PacketSendEvent;
import io.github.retrooper.packetevents.packettype.PacketType;
import io.github.retrooper.packetevents.packetwrappers.in.useentity.WrappedPacketInUseEntity;
import io.github.retrooper.packetevents.packetwrappers.out.entityvelocity.WrappedPacketOutEntityVelocity;

import me.frep.vulcan.Vulcan;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilTime;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerToggleSprintEvent;
import org.spigotmc.event.entity.EntityDismountEvent;
import org.spigotmc.event.entity.EntityMountEvent;

public class MiscProcessor implements PacketListener, Listener {

   @EventHandler
   public void onDamage(EntityDamageEvent event) {
      // Only players carry PlayerData, so damage to any other entity is ignored.
      if (isZero(event.getEntity() instanceof Player ? 1 : 0)) {
         return;
      }

      Player player = (Player) event.getEntity();
      PlayerData playerData = Vulcan.instance.getDataManager().getPlayerData(player);

      if (isNull(playerData)) {
         return;
      }

      // lastDamage is stamped for every cause before the switch narrows it down; causes not listed
      // in the switch update only this field.
      playerData.lastDamage = UtilTime.timeNow();

      switch (event.getCause()) {
         case POISON:
            playerData.lastPoisonDamage = UtilTime.timeNow();
            break;
         case ENTITY_ATTACK:
            playerData.lastAttackDamage = UtilTime.timeNow();
            break;
         case FIRE:
         case FIRE_TICK:
            playerData.lastFireDamage = UtilTime.timeNow();
            break;
         case THORNS:
            playerData.lastThornsDamage = UtilTime.timeNow();
            break;
         case MAGIC:
            playerData.lastMagicDamage = UtilTime.timeNow();
            break;
         case CONTACT: // cactus
            playerData.lastCactusDamage = UtilTime.timeNow();
            break;
         case FALL:
            playerData.lastFallDamage = UtilTime.timeNow();
            break;
         case PROJECTILE:
            playerData.lastProjectileDamage = UtilTime.timeNow();
            break;
         case BLOCK_EXPLOSION:
         case ENTITY_EXPLOSION:
            playerData.lastExplosionDamage = UtilTime.timeNow();
            break;
      }
   }

   @EventHandler
   public void onEntityDamageByEntityEvent(EntityDamageByEntityEvent event) {
      // The damager is matched by its type name containing "DRAGON", so any entity type whose name
      // includes that text counts.
      if (isNonZero(event.getDamager().getType().toString().contains("DRAGON") ? 1 : 0)
              && isNonZero(event.getEntity() instanceof Player ? 1 : 0)) {
         Player player = (Player) event.getEntity();
         PlayerData playerData = Vulcan.instance.getDataManager().getPlayerData(player);

         if (isNull(playerData)) {
            // These early returns leave the whole method, so a player without data also skips the
            // punch and player-versus-player sections below.
            return;
         }

         playerData.lastDragonDamage = UtilTime.timeNow();
      }

      if (isNonZero(event.getDamager() instanceof Arrow ? 1 : 0)
              && isNonZero(event.getEntity() instanceof Player ? 1 : 0)) {
         Arrow arrow = (Arrow) event.getDamager();
         Player player = (Player) event.getEntity();
         PlayerData playerData = Vulcan.instance.getDataManager().getPlayerData(player);

         if (isNull(playerData)) {
            return;
         }

         // Only arrows with a knockback strength above zero record a punch, storing both the time
         // and that strength as the level.
         if (isPositive(arrow.getKnockbackStrength())) {
            playerData.lastPunchDamage = UtilTime.timeNow();

            playerData.lastPunchLevel = arrow.getKnockbackStrength();
         }
      }

      // Resolves the real attacker: a projectile fired by a player is credited to that player, and
      // anything else stays the direct damager. For example, a skeleton's arrow stays the arrow
      // entity and fails the Player test below.
      Entity source = event.getDamager() instanceof Projectile && ((Projectile) event.getDamager()).getShooter() instanceof Player
              ? (Player) ((Projectile) event.getDamager()).getShooter() : event.getDamager();

      if (isNonZero(source instanceof Player ? 1 : 0)
              && isNonZero(event.getEntity() instanceof Player ? 1 : 0)) {
         Player damager = (Player) source;
         Player attacked = (Player) event.getEntity();
         PlayerData damagerData = Vulcan.instance.getDataManager().getPlayerData(damager);
         PlayerData attackedData = Vulcan.instance.getDataManager().getPlayerData(attacked);

         if (isNull(damagerData) || isNull(attackedData)) {
            return;
         }

         if (isNonZero(event.getCause().equals(EntityDamageEvent.DamageCause.PROJECTILE) ? 1 : 0)) {
            // The same reference means the player was hit by their own projectile, which is
            // recorded on the shooter as a bow boost.
            if (isSameReference(damager, attacked)) {
               damagerData.lastBowBoost = UtilTime.timeNow();
            }

            // The shooter's held item is checked when the damage happens, so any projectile hit
            // while the shooter holds an item whose type name contains "FISHING" counts as a rod
            // pull on the victim.
            if (isNonZero(damager.getItemInHand().getType().toString().contains("FISHING") ? 1 : 0)) {
               attackedData.lastPulledByFishingRod = UtilTime.timeNow();
            }
         }

         if (isNonZero(event.getCause().equals(EntityDamageEvent.DamageCause.ENTITY_ATTACK) ? 1 : 0)) {
            // Melee hits whose held item has a knockback level below constants[0] end the handler
            // here; this is the last block, so nothing else is skipped.
            if (isLessThan(damager.getItemInHand().getEnchantmentLevel(Enchantment.KNOCKBACK), constants[0])) {
               return;
            }

            final int knockbackLevel = damager.getItemInHand().getEnchantmentLevel(Enchantment.KNOCKBACK);

            attackedData.lastKnockbackDamage = UtilTime.timeNow();

            attackedData.lastKnockbackLevel = knockbackLevel;
         }
      }
   }

   @EventHandler
   public void onSprint(PlayerToggleSprintEvent event) {
      Player player = event.getPlayer();
      PlayerData playerData = Vulcan.instance.getDataManager().getPlayerData(player);

      if (isNull(playerData)) {
         return;
      }

      playerData.lastToggleSprint = UtilTime.timeNow();
   }

   @EventHandler
   public void onPlace(BlockPlaceEvent event) {
      Player player = event.getPlayer();
      PlayerData playerData = Vulcan.instance.getDataManager().getPlayerData(player);

      if (isNull(playerData)) {
         return;
      }

      // The delay is computed from the previous lastPlace before that field is overwritten; on a
      // player's first place it is measured from the field's initial value.
      playerData.lastPlaceDelay = UtilTime.timeNow() - playerData.lastPlace;

      playerData.lastPlace = UtilTime.timeNow();

      // The handler sees cancelled events too, so a cancelled place still updates lastPlace and
      // lastPlaceDelay and only adds this separate mark.
      if (isNonZero(event.isCancelled() ? 1 : 0)) {
         playerData.lastCancelledPlace = UtilTime.timeNow();
      }
   }

   @EventHandler
   public void onBreak(BlockBreakEvent event) {
      Player player = event.getPlayer();
      PlayerData playerData = Vulcan.instance.getDataManager().getPlayerData(player);

      if (isNull(playerData)) {
         return;
      }

      playerData.lastBreak = UtilTime.timeNow();

      if (isNonZero(event.isCancelled() ? 1 : 0)) {
         playerData.lastCancelledBreak = UtilTime.timeNow();
      }

      // Every break, cancelled or not, empties all nine autoclicker delay lists, so their samples
      // start again after each block break.
      playerData.autoclicker.typeCDelays.clear();
      playerData.autoclicker.typeEDelays.clear();
      playerData.autoclicker.typeFDelays.clear();
      playerData.autoclicker.typeGDelays.clear();
      playerData.autoclicker.typeHDelays.clear();
      playerData.autoclicker.typeIDelays.clear();
      playerData.autoclicker.typeJDelays.clear();
      playerData.autoclicker.typeKDelays.clear();
      playerData.autoclicker.typeLDelays.clear();
   }

   @EventHandler
   public void onMount(EntityMountEvent event) {
      if (isZero(event.getEntity() instanceof Player ? 1 : 0)) {
         return;
      }

      Player player = (Player) event.getEntity();
      PlayerData playerData = Vulcan.instance.getDataManager().getPlayerData(player);

      if (isNull(playerData)) {
         return;
      }

      // Mounting writes lastDismount as well, so this field holds the time of the latest mount or
      // dismount.
      playerData.lastDismount = UtilTime.timeNow();
   }

   @EventHandler
   public void onDismount(EntityDismountEvent event) {
      if (isZero(event.getEntity() instanceof Player ? 1 : 0)) {
         return;
      }

      Player player = (Player) event.getEntity();
      PlayerData playerData = Vulcan.instance.getDataManager().getPlayerData(player);

      if (isNull(playerData)) {
         return;
      }

      playerData.lastDismount = UtilTime.timeNow();
   }

   @PacketHandler
   public void onReceive(PacketReceiveEvent event) {
      Player sender = event.getPlayer();
      PlayerData playerData = Vulcan.instance.getDataManager().getPlayerData(sender);

      if (isNull(playerData)) {
         return;
      }

      // Only use-entity packets with the ATTACK action go further; for other actions the return
      // ends the handler for this packet.
      if (isEqual(event.getPacketId(), constants[1])) {
         WrappedPacketInUseEntity wrappedPacket = new WrappedPacketInUseEntity(event.getNMSPacket());
         if (isZero(wrappedPacket.getAction().equals(WrappedPacketInUseEntity.EntityUseAction.ATTACK) ? 1 : 0)) {
            return;
         }

         playerData.lastAttack = UtilTime.timeNow();
         if (isNonZero(wrappedPacket.getEntity() instanceof Player ? 1 : 0)) {
            // The previous target moves into lastLastAttacked only when one exists, so on a first
            // attack that field is left untouched. Hitting the same player twice makes both fields
            // refer to that player.
            if (isNotNull(playerData.lastAttacked)) {
               playerData.lastLastAttacked = playerData.lastAttacked;
            }

            playerData.lastAttacked = (Player) wrappedPacket.getEntity();
            playerData.lastPlayerAttack = UtilTime.timeNow();
         }
      }

      // On every movement packet, the last attacked player's current location is pushed into
      // entityTracker, giving a location history sampled at the attacker's packet rate.
      if (isNonZero(PacketType.Client.Util.isInstanceOfFlying(event.getPacketId()) ? 1 : 0)) {
         if (isNotNull(playerData.lastAttacked)) {
            playerData.entityTracker.addLocation(playerData.lastAttacked.getLocation());
         }
      }

      if (isEqual(event.getPacketId(), constants[2])) {
         playerData.lastSlotChange = UtilTime.timeNow();
      }
   }

   @EventHandler
   public void onFish(PlayerFishEvent event) {
      // A rod catching a player stamps the same field as the projectile path in
      // onEntityDamageByEntityEvent.
      if (isNonZero(event.getCaught() instanceof Player ? 1 : 0)) {
         Player player = (Player) event.getCaught();
         PlayerData playerData = Vulcan.instance.getDataManager().getPlayerData(player);

         if (isNull(playerData)) {
            return;
         }

         playerData.lastPulledByFishingRod = UtilTime.timeNow();
      }
   }

   @PacketHandler
   public void onSend(PacketSendEvent event) {
      Player player = event.getPlayer();
      PlayerData playerData = Vulcan.instance.getDataManager().getPlayerData(player);

      if (isNull(playerData)) {
         return;
      }

      if (isEqual(event.getPacketId(), constants[3])) {
         WrappedPacketOutEntityVelocity wrappedPacket = new WrappedPacketOutEntityVelocity(event.getNMSPacket());

         // Velocity packets go out for every entity this player can see; only those whose entity
         // id is the player's own are stored, and the time and all three components are updated
         // together.
         if (isEqual(wrappedPacket.getEntityId(), player.getEntityId())) {
            playerData.vel.lastVelocity = UtilTime.timeNow();
            playerData.vel.velocityX = wrappedPacket.getVelocityX();
            playerData.vel.velocityY = wrappedPacket.getVelocityY();
            playerData.vel.velocityZ = wrappedPacket.getVelocityZ();
         }
      }

      // Any outgoing packet whose id equals constants[4] marks when the server last sent this
      // player a position.
      if (isEqual(event.getPacketId(), constants[4])) {
         playerData.lastServerPosition = UtilTime.timeNow();
      }
   }

   /**
    * Fills all five values compared above: one enchantment threshold and four packet ids. It is
    * only called from the static block, so it runs once per class load.
    */
   private static final void initConstants(){
       constants=new int[5];
       constants[0]=0^0^0x1;
       constants[1]=0x9c^0x92;
       constants[2]=0x46^0x62;
       constants[3]=0x1e^0x58;
       constants[4]=0x42^0x56^(0x33^0x11);
   }

   private static boolean isEqual(int value, int other) {
      return value == other;
   }

   private static boolean isLessThan(int value, int other) {
      return value < other;
   }

   private static boolean isNotNull(Object value) {
      return value != null;
   }

   /**
    * Uses == identity rather than equals, which is how the bow-boost check tells that the shooter
    * and victim are the same player object.
    */
   private static boolean isSameReference(Object value, Object other) {
      return value == other;
   }

   private static boolean isNull(Object value) {
      return value == null;
   }

   private static boolean isNonZero(int value) {
      return value != 0;
   }

   private static boolean isZero(int value) {
      return value == 0;
   }

   private static boolean isPositive(int value) {
      return value > 0;
   }

   private static int[] constants;

   static {
      initConstants();
   }
}
