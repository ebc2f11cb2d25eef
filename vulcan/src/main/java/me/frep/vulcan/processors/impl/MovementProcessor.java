/*
 * Keeps per-player movement, timing and surroundings state current for checks that read
 * PlayerData. onMove runs on each Bukkit move event. It samples the world around the player and
 * stores the nearby block lists as strings in the location data. onReceive runs on incoming
 * packets. On each flying packet it turns those strings into near-block flags, updates counters,
 * ground state and rotation deltas, and sends a transaction whose reply is timed on the
 * transaction branch. The flags reflect whichever move event was handled last, and stay unset
 * until the first move event fills both strings.
 */
package me.frep.vulcan.processors.impl;

import io.github.retrooper.packetevents.PacketEvents;
import io.github.retrooper.packetevents.event.PacketListener;
import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;
import io.github.retrooper.packetevents.packettype.PacketType;
import io.github.retrooper.packetevents.packetwrappers.in.flying.WrappedPacketInFlying;
import io.github.retrooper.packetevents.packetwrappers.in.transaction.WrappedPacketInTransaction;
import io.github.retrooper.packetevents.packetwrappers.out.transaction.WrappedPacketOutTransaction;

import java.util.Random;

import me.frep.vulcan.Vulcan;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilBlock;
import me.frep.vulcan.utilities.UtilCheck;
import me.frep.vulcan.utilities.UtilPlayer;
import me.frep.vulcan.utilities.UtilTime;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Registered both as a Bukkit listener for onMove and as a packet listener for onReceive; it keeps
 * no fields, and all shared state lives in the PlayerData looked up on each call.
 */
public class MovementProcessor implements Listener, PacketListener {

    /**
     * Handles two independent cases in one pass: a flying packet refreshes movement state and
     * sends a new transaction, and a transaction reply whose number matches the last one sent
     * records the round-trip time.
     */
    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        Player player = event.getPlayer();
        PlayerData playerData = Vulcan.instance.getDataManager().getPlayerData(player);
        // Players without a data entry are skipped entirely, so nothing is sent or counted for
        // them.
        if (playerData == null) {
            return;
        }

        if (PacketType.Client.Util.isInstanceOfFlying(event.getPacketId())) {
            // The value is 0 to 32766, so the short cast at the send keeps it unchanged. Both ID
            // fields get the same value, so one matching reply sets both reply timestamps. Each
            // flying packet overwrites the IDs, so a reply to an earlier transaction stops
            // matching once a newer one has been sent.
            int r = new Random().nextInt(32767);
            playerData.transactionPingID = r;
            playerData.transactionID = r;

            // The version flags guard calls that only newer server APIs provide.
            if (Vulcan.instance.serverVersionIsHigherThan1_9 && player.isGliding()) {
                playerData.lastGlide = UtilTime.timeNow();

            }
            // isNearSoulSand1 is read here before it is recomputed further down, so this test uses
            // the flag from the previous flying packet.
            if (playerData.loc.isNearSoulSand1 && UtilPlayer.isWearingSoulSpeed(player)) {
                playerData.lastSoulSpeed = UtilTime.timeNow();
            }
            // Attribute modifiers in any of the four armor slots stamp the same lastBootsAttribute
            // field. The null and hasItemMeta checks come first, so getItemMeta is only called on
            // an item that is present and has meta.
            if (Vulcan.instance.serverVersionIsHigherThan1_13) {
                if (player.getInventory().getBoots() != null && player.getInventory().getBoots().hasItemMeta() && player.getInventory().getBoots().getItemMeta().hasAttributeModifiers()) {
                    playerData.lastBootsAttribute = UtilTime.timeNow();
                }
                if (player.getInventory().getLeggings() != null && player.getInventory().getLeggings().hasItemMeta() && player.getInventory().getLeggings().getItemMeta().hasAttributeModifiers()) {
                    playerData.lastBootsAttribute = UtilTime.timeNow();
                }
                if (player.getInventory().getChestplate() != null && player.getInventory().getChestplate().hasItemMeta() && player.getInventory().getChestplate().getItemMeta().hasAttributeModifiers()) {
                    playerData.lastBootsAttribute = UtilTime.timeNow();
                }
                if (player.getInventory().getHelmet() != null && player.getInventory().getHelmet().hasItemMeta() && player.getInventory().getHelmet().getItemMeta().hasAttributeModifiers()) {
                    playerData.lastBootsAttribute = UtilTime.timeNow();
                }
            }
            // The send time is stamped right after the packet is handed off; on a matching reply,
            // transactionPing is the current time minus this stamp.
            PacketEvents.getAPI().getPlayerUtils().sendPacket(player, new WrappedPacketOutTransaction(0, (short) r, false));
            playerData.transactionPingSent = UtilTime.timeNow();
            WrappedPacketInFlying flying = new WrappedPacketInFlying(event.getNMSPacket());
            long now = System.currentTimeMillis();

            if (Vulcan.instance.serverVersionIsHigherThan1_13) {
                if (player.isSwimming()) {
                    playerData.lastSwim = UtilTime.timeNow();
                }
            }
            // This must be computed before lastMovePacket is overwritten below, because it
            // measures the gap to the previous flying packet. For example, a stored stamp of 1000
            // and now of 1015 gives 15, which is under 20 and stamps lastFast. Equal values give 0
            // and also stamp lastSkippedFlying.
            playerData.lastFlyingDelay = now - playerData.lastMovePacket;

            if (playerData.lastFlyingDelay == 0) {
                playerData.lastSkippedFlying = now;
            }

            if (playerData.lastFlyingDelay < 20) {
                playerData.lastFast = now;
            }

            // Only packets that carry a position move lastYY, so deltaY is the change since the
            // last positioned packet, not since the last packet. A Y of 10 after 12 gives −2, and
            // any Y below 0 stamps lastInVoid.
            if (flying.isPosition()) {
                playerData.deltaY = flying.getY() - playerData.lastYY;
                if (flying.getY() < 0) {
                    playerData.lastInVoid = UtilTime.timeNow();
                }
                playerData.lastYY = flying.getY();
            }
            playerData.lastMovePacket = UtilTime.timeNow();

            // Each flag is a substring test on the list's string form, so a word matches anywhere
            // inside any entry. A paired test such as TRAP with DOOR passes even when the two
            // words come from different blocks. Flags ending in 1 read the radius-1 string and
            // flags ending in 2 read the radius-2 string.
            if (playerData.loc.blocksAround1 != null && playerData.loc.blocksAround2 != null) {
                playerData.loc.isNearStair1 = playerData.loc.blocksAround1.contains("STAIRS");
                playerData.loc.isNearSlab1 = playerData.loc.blocksAround1.contains("SLAB") || playerData.loc.blocksAround1.contains("STEP");
                playerData.loc.isNearTurtleEgg1 = playerData.loc.blocksAround1.contains("TURTLE");
                playerData.loc.isNearBrewingStand1 = playerData.loc.blocksAround1.contains("BREWING");
                playerData.loc.isNearHoney1 = playerData.loc.blocksAround1.contains("HONEY");
                playerData.loc.isNearWeb1 = playerData.loc.blocksAround1.contains("WEB");
                playerData.loc.isNearPiston1 = playerData.loc.blocksAround1.contains("PISTON");
                playerData.loc.isNearLiquid1 = playerData.loc.blocksAround1.contains("WATER") || playerData.loc.blocksAround1.contains("LAVA");
                playerData.loc.isNearClimbable1 = playerData.loc.blocksAround1.contains("LADDER") || playerData.loc.blocksAround1.contains("VINE");
                playerData.loc.isNearFence1 = playerData.loc.blocksAround1.contains("FENCE");
                playerData.loc.isNearPath2 = playerData.loc.blocksAround2.contains("PATH");
                playerData.loc.isNearWall1 = playerData.loc.blocksAround1.contains("WALL");
                playerData.loc.isNearChest1 = playerData.loc.blocksAround1.contains("CHEST");
                playerData.loc.isNearSnow1 = playerData.loc.blocksAround1.contains("SNOW");
                playerData.loc.isNearChorus1 = playerData.loc.blocksAround1.contains("CHORUS");
                playerData.loc.isNearSkull1 = playerData.loc.blocksAround1.contains("SKULL") || playerData.loc.blocksAround1.contains("HEAD");
                playerData.loc.isNearCarpet1 = playerData.loc.blocksAround1.contains("CARPET");
                playerData.loc.isNearScaffolding1 = playerData.loc.blocksAround1.contains("SCAFFOLDING");
                playerData.loc.isNearLily1 = playerData.loc.blocksAround1.contains("LILY");
                playerData.loc.isNearSoulSand1 = playerData.loc.blocksAround1.contains("SOUL");
                playerData.loc.isNearTrapdoor1 = playerData.loc.blocksAround1.contains("TRAP") && playerData.loc.blocksAround1.contains("DOOR");
                playerData.loc.isNearCake1 = playerData.loc.blocksAround1.contains("CAKE");
                playerData.loc.isNearLectern1 = playerData.loc.blocksAround1.contains("LECTERN");
                playerData.loc.isNearAnvil1 = playerData.loc.blocksAround1.contains("ANVIL");
                playerData.loc.isNearPodzol2 = playerData.loc.blocksAround2.contains("PODZOL");
                playerData.loc.isNearCampfire1 = playerData.loc.blocksAround1.contains("CAMPFIRE");
                playerData.loc.isNearStoneCutter1 = playerData.loc.blocksAround1.contains("STONECUTTER");
                playerData.loc.isNearLantern1 = playerData.loc.blocksAround1.contains("LANTERN");
                playerData.loc.isNearHopper1 = playerData.loc.blocksAround1.contains("HOPPER");
                playerData.loc.isNearConduit2 = playerData.loc.blocksAround2.contains("CONDUIT");
                playerData.loc.isNearBush2 = playerData.loc.blocksAround2.contains("BUSH");
                playerData.loc.isNearBed1 = playerData.loc.blocksAround1.contains("BED");
                playerData.loc.isNearPane1 = playerData.loc.blocksAround1.contains("PANE");
                playerData.loc.isNearCauldron1 = playerData.loc.blocksAround1.contains("CAULDRON");
                playerData.loc.isNearPortalFrame1 = playerData.loc.blocksAround1.contains("FRAME") && playerData.loc.blocksAround1.contains("END");
                playerData.loc.isNearDaylightDetector1 = playerData.loc.blocksAround1.contains("DAYLIGHT");
                playerData.loc.isNearFlowerPot2 = playerData.loc.blocksAround2.contains("POT");
                playerData.loc.isNearRepeater2 = playerData.loc.blocksAround2.contains("REPEATER") || playerData.loc.blocksAround2.contains("DIODE") || playerData.loc.blocksAround2.contains("COMPARATOR");
                playerData.loc.isNearHoney2 = playerData.loc.blocksAround2.contains("HONEY");
                playerData.loc.isNearStair2 = playerData.loc.blocksAround2.contains("STAIR");
                playerData.loc.isNearScaffolding2 = playerData.loc.blocksAround2.contains("SCAFFOLDING");
                playerData.loc.isNearDoor2 = playerData.loc.blocksAround2.contains("DOOR");
                playerData.loc.isNearFence2 = playerData.loc.blocksAround2.contains("FENCE");
                playerData.loc.isNearChain2 = playerData.loc.blocksAround2.contains("CHAIN");
                playerData.loc.isNearWall2 = playerData.loc.blocksAround2.contains("WALL");

                // Lava or water within radius 2 is also kept as a timestamp, so checks can look
                // back after the player has moved away from it.
                if (playerData.loc.blocksAround2.contains("LAVA") || playerData.loc.blocksAround2.contains("WATER")) {
                    playerData.lastNearLiquid = UtilTime.timeNow();
                }

                playerData.loc.isNearShulker2 = playerData.loc.blocksAround2.contains("SHULKER");
                playerData.loc.isNearSlab2 = playerData.loc.blocksAround2.contains("SLAB") || playerData.loc.blocksAround2.contains("STEP");
                playerData.loc.isNearPiston2 = playerData.loc.blocksAround2.contains("PISTON");
                playerData.loc.isNearFenceGate2 = playerData.loc.blocksAround2.contains("FENCE") && playerData.loc.blocksAround2.contains("GATE");
                playerData.loc.isNearCactus2 = playerData.loc.blocksAround2.contains("CACTUS");
                playerData.loc.isNearSlime2 = playerData.loc.blocksAround2.contains("SLIME");

                // The trailing underscore limits this match to names that continue after PISTON,
                // so it is narrower than the plain PISTON test above.
                if (playerData.loc.blocksAround2.contains("PISTON_")) {
                    playerData.lastNearPistonExtend = UtilTime.timeNow();
                }

                playerData.loc.isNearPane2 = playerData.loc.blocksAround2.contains("PANE");
                playerData.loc.isNearPickle2 = playerData.loc.blocksAround2.contains("PICKLE");
                playerData.loc.isNearFarmland2 = playerData.loc.blocksAround2.contains("FARM") && playerData.loc.blocksAround2.contains("LAND");
                playerData.loc.isNearEnchantingTable2 = playerData.loc.blocksAround2.contains("ENCH") && playerData.loc.blocksAround2.contains("TABLE");
                playerData.loc.isNearLiquid2 = playerData.loc.blocksAround2.contains("LAVA") || playerData.loc.blocksAround2.contains("WATER");
                playerData.loc.isNearWeb2 = playerData.loc.blocksAround2.contains("WEB");
                playerData.loc.isNearSoulSand2 = playerData.loc.blocksAround2.contains("SOUL");

                // Pressure plates within radius 2 are kept only as a timestamp; this branch sets
                // no boolean flag for them.
                if (playerData.loc.blocksAround2.contains("PLATE")) {
                    playerData.loc.lastNearPressurePlate = UtilTime.timeNow();
                }
                playerData.loc.isNearSkull2 = playerData.loc.blocksAround2.contains("HEAD") || playerData.loc.blocksAround2.contains("SKULL");
            }

            // The per-packet action flags are cleared here, so they only report actions seen since
            // the last flying packet. The previous ground state and fall distance are saved before
            // they are replaced below.
            playerData.state.isPlacing = false;
            playerData.state.isBlocking = false;
            playerData.state.isSendingAction = false;
            playerData.state.wasOnGround = playerData.state.isOnGround;
            playerData.lastFallDistance = playerData.fallDistance;
            // The sprint, flying, ground and air counters grow by one per qualifying packet and
            // reset to 0 when the state ends. A counter at 1000 becomes 1001 and is reset to 0 in
            // the same pass, so stored values stay within 0 to 1000.
            if (playerData.state.isSprinting) {
                playerData.sprintTicks += 1;
            } else {
                playerData.sprintTicks = 0;
            }
            if (playerData.sprintTicks > 1000) {
                playerData.sprintTicks = 0;
            }

            // Fall distance is read from the server's view of the player, while ground state below
            // comes from the client's own packet flag.
            playerData.fallDistance = player.getFallDistance();

            if (player.isFlying()) {
                playerData.flyingTicks += 1;
                if (playerData.flyingTicks > 1000) {
                    playerData.flyingTicks = 0;
                }
            } else {
                playerData.flyingTicks = 0;
            }

            if (Vulcan.instance.serverVersionIsHigherThan1_13) {
                if (player.isRiptiding()) {
                    playerData.lastRiptide = UtilTime.timeNow();
                }
            }

            if (player.getAllowFlight()) {
                playerData.lastAllowFlight = UtilTime.timeNow();
            }

            // Ground and air are mutually exclusive: each packet resets the opposite counter.
            // lastAirTicks keeps the air count from before this packet's increment, so a fall of 5
            // packets that ends on ground leaves lastAirTicks at 4.
            if (flying.isOnGround()) {
                playerData.state.isOnGround = true;
                playerData.groundTicks +=1;
                playerData.airTicks = 0;
                playerData.lastOnGround = UtilTime.timeNow();
                if (playerData.groundTicks > 1000) {
                    playerData.groundTicks = 0;
                }
            } else {
                playerData.state.isOnGround= false;
                playerData.lastAirTicks = playerData.airTicks;
                playerData.airTicks+= 1;
                playerData.groundTicks = 0;
                playerData.lastInAir = UtilTime.timeNow();
                if (playerData.airTicks > 1000) {
                    playerData.airTicks= 0;

                }
            }
            // Rotation is frozen while teleporting, so the first look after a teleport is compared
            // with the last look before it. Deltas are absolute raw differences without wrapping,
            // so a yaw going from 359 to 1 gives 358.
            if (flying.isLook() && !playerData.state.isTeleporting) {
                playerData.loc.fromYaw = playerData.loc.toYaw;
                playerData.loc.fromPitch = playerData.loc.toPitch;
                playerData.loc.lastExpectedPitch = playerData.loc.expectedPitch;
                playerData.loc.lastExpectedYaw = playerData.loc.expectedYaw;
                playerData.loc.toYaw = flying.getYaw();
                playerData.loc.toPitch = flying.getPitch();
                playerData.loc.lastDeltaYaw = playerData.loc.deltaYaw;
                playerData.loc.lastDeltaPitch = playerData.loc.deltaPitch;
                playerData.loc.deltaYaw = Math.abs(playerData.loc.toYaw - playerData.loc.fromYaw);
                playerData.loc.deltaPitch = Math.abs(playerData.loc.toPitch - playerData.loc.fromPitch);
                float sensitivity = 0.512F;
                float multiplier = 1.073742F;
                // Traced with deltaYaw 2 and deltaPitch 1: moduloX = 2×1.073742 + 2.15 = 4.297484,
                // moduloY = 1.073742 − 0.85 = 0.223742, moduloYaw = |1 − 0.223742| = 0.776258,
                // moduloPitch = |2 − 4.297484| = 2.297484. That gives expectedPitch = |1 −
                // 0.776258| = 0.223742 and expectedYaw = |2 − 2.297484| = 0.297484. The previous
                // expected values were saved above before being replaced.
                float moduloX = playerData.loc.deltaYaw * multiplier + (float) (playerData.loc.deltaYaw + 0.15);
                float moduloY = playerData.loc.deltaPitch * multiplier - (float) (playerData.loc.deltaPitch - 0.15);
                float moduloYaw = Math.abs(playerData.loc.deltaPitch - moduloY);
                float moduloPitch = Math.abs(playerData.loc.deltaYaw - moduloX);
                moduloX =  Math.abs(playerData.loc.deltaPitch - moduloYaw);
                moduloY = Math.abs(playerData.loc.deltaYaw - moduloPitch);
                playerData.loc.expectedPitch = moduloX;
                playerData.loc.expectedYaw = moduloY;
            }
        }


        // This runs whether or not the flying branch ran; it compares the raw packet ID with 7 and
        // reads the packet as an incoming transaction.
        if (event.getPacketId() == 7) {
            WrappedPacketInTransaction transaction1 = new WrappedPacketInTransaction(event.getNMSPacket());
            // The reply is matched against the most recently sent number only; because both IDs
            // hold that number, a match updates transactionPing and both reply timestamps.
            if (transaction1.getActionNumber() == playerData.transactionPingID) {
                playerData.transactionPing = (int) (UtilTime.timeNow() - playerData.transactionPingSent);
                playerData.lastRepliedTransactionPing = UtilTime.timeNow();
            }

            if (transaction1.getActionNumber() == playerData.transactionID) {
                playerData.lastRepliedTransaction = UtilTime.timeNow();
            }
        }
    }

    /**
     * Samples blocks, effects and vehicle surroundings at the player's current server location.
     * The string block lists stored here feed the flag parsing in onReceive.
     */
    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        PlayerData playerData = Vulcan.instance.getDataManager().getPlayerData(player);
        if (playerData == null) {
            return;
        }

        // The block half a block above the eyes counts as overhead only when its type is solid.
        playerData.loc.isBelowBlock = player.getEyeLocation().clone().add(0, 0.5, 0).getBlock().getType().isSolid();
        // Previous values are shifted into the last* fields before the new coordinates and deltas
        // are written, so each last* field holds the value from the previous move event.
        playerData.loc.lastDeltaXZ = playerData.loc.deltaXZ;
        playerData.loc.fromY = event.getFrom().getY();
        playerData.loc.toY = event.getTo().getY();
        playerData.loc.toX = event.getTo().getX();
        playerData.loc.toZ = event.getTo().getZ();
        playerData.loc.fromZ = event.getFrom().getZ();
        playerData.loc.fromX = event.getFrom().getX();
        playerData.loc.lastDeltaY = playerData.loc.deltaY;
        playerData.loc.lastDeltaXYZ = playerData.loc.deltaXYZ;
        playerData.loc.deltaXYZ = UtilCheck.getAirSpeed(event.getFrom(), event.getTo());
        playerData.loc.deltaXZ = UtilCheck.getDeltaXZ(event.getFrom(), event.getTo());
        // This field is separate from the packet-based deltaY above: it is the absolute vertical
        // distance between the event's from and to, so it is never negative.
        playerData.loc.deltaY =  Math.abs(event.getFrom().getY() - event.getTo().getY());
        // Ice history shifts by one event: wasWasOnIce takes the old wasOnIce, which takes the old
        // isOnIce, before isOnIce gets the new reading.
        playerData.loc.wasWasOnIce = playerData.loc.wasOnIce;
        playerData.loc.wasOnIce = playerData.loc.isOnIce;
        playerData.loc.isOnIce = UtilPlayer.isAboveIce(player);
        // These test the blocks two and one below the feet for AIR by exact type, so other
        // non-solid blocks count as not air.
        playerData.loc.isAboveAir2 = player.getLocation().clone().subtract(0,2,0).getBlock().getType().equals(Material.AIR);
        playerData.loc.isAboveAir = player.getLocation().clone().subtract(0,1,0).getBlock().getType().equals(Material.AIR);

        if (UtilPlayer.blocksAroundBelow(player)) {
            playerData.lastBlocksAroundBelow = UtilTime.timeNow();
        }
        // Liquid at either the feet or the eyes counts.
        if (UtilBlock.isLiquid(player.getLocation().getBlock()) || UtilBlock.isLiquid(player.getEyeLocation().getBlock())) {
            playerData.lastInLiquid = UtilTime.timeNow();
        }
        // Matches any nearby entity within 2 on each axis whose type name contains BOAT.
        playerData.loc.isNearBoatB = player.getNearbyEntities(2, 2, 2).stream().anyMatch(entity -> entity.getType().toString().contains("BOAT"));
        playerData.loc.isNearShulker = UtilPlayer.isNearShulker(player, 2.0);
        // The lists are stored in string form because onReceive only runs substring tests on them.
        String ab1 = UtilBlock.getNearbyBlocks(player.getLocation(), 1).toString();
        String ab2 = UtilBlock.getNearbyBlocks(player.getLocation(), 2).toString();
        playerData.loc.blocksAround1 = ab1;
        playerData.loc.blocksAround2 = ab2;
        playerData.loc.isAboveIce = UtilPlayer.isAboveIce(player);
        playerData.loc.isInWeb = UtilBlock.isWeb(player.getLocation().getBlock()) || UtilBlock.isWeb(player.getEyeLocation().getBlock());
        playerData.loc.isOnSoulSand = UtilBlock.isSoulSand(player.getLocation().getBlock().getRelative(BlockFace.DOWN));
        playerData.loc.isOnStairs = UtilBlock.isStair(player.getLocation().getBlock().getRelative(BlockFace.DOWN));
        playerData.loc.blocksAround = UtilPlayer.blocksAround(player);
        // Climbable needs both the feet and eye blocks to be climbable, unlike web and liquid,
        // which accept either one.
        playerData.loc.onClimbable = UtilBlock.isClimbable(player.getLocation().getBlock()) && UtilBlock.isClimbable(player.getEyeLocation().getBlock());
        playerData.loc.aboveBlock_5 = player.getLocation().clone().subtract(0D, .5D, 0D).getBlock().getType().isSolid();
        playerData.loc.solidDown = player.getLocation().getBlock().getRelative(BlockFace.DOWN).getType().isSolid();
        playerData.loc.liquidDown = player.getLocation().getBlock().getRelative(BlockFace.DOWN).isLiquid();
        playerData.loc.blocksAroundBelow = UtilPlayer.blocksAroundBelow(player);
        playerData.loc.blocksAroundAbove = UtilPlayer.blocksAroundAbove(player);
        playerData.loc.isFullySubmerged = UtilPlayer.isFullySubmerged(player);
        playerData.loc.solidPoint1 = player.getLocation().clone().add(0D, -0.1D, 0D).getBlock().getType().isSolid();
        playerData.loc.solidPoint15 = player.getLocation().clone().subtract(0D, 1.5D, 0D).getBlock().getType().isSolid();
        playerData.loc.isInAir = UtilPlayer.isInAir(player);
        // Written as not greater than zero, so a speed of 0 or less extends the streak and any
        // positive value resets it to 0.
        if (!(UtilPlayer.getSpeed(player) > 0)) {
            ++playerData.sinceSpeedTicks;
        } else {
            playerData.sinceSpeedTicks = 0;
        }
        if (UtilPlayer.hasSlowFalling(player)) {
            playerData.lastSlowFalling = UtilTime.timeNow();
        }
        if (UtilPlayer.hasDolphinsGrace(player)) {
            playerData.lastDolphinsGrace = UtilTime.timeNow();
        }
        // The vehicle block lists are refreshed only while the player is riding and a last vehicle
        // location is set; otherwise the previous list stays in place.
        if (playerData.lastVehicleLocation != null && player.isInsideVehicle()) {
            playerData.vehicleBlocks = UtilBlock.getNearbyBlocks(playerData.lastVehicleLocation, 1);
        }
        if (Vulcan.instance.serverVersionIsHigherThan1_13) {
            if (player.isInBubbleColumn() || player.isInWaterOrBubbleColumn()) {
                playerData.loc.lastInBubbleColumn = UtilTime.timeNow();
            }
        }
        if (playerData.lastVehicleMoveLocation != null && player.isInsideVehicle()) {
            playerData.vehicleMoveBlocks = UtilBlock.getNearbyBlocks(playerData.lastVehicleMoveLocation, 1);
        }
        if (UtilPlayer.hasLevitation(player)) {
            playerData.lastLevitation = UtilTime.timeNow();
        }
        // Stamps lastBelowBlock for any of these: a solid block half a block above the eyes, a
        // trapdoor a quarter or half block above the eyes, or a trapdoor one block above the feet.
        if (player.getEyeLocation().clone().add(0, 0.5, 0).getBlock().getType().isSolid() || UtilBlock.isTrapdoor(player.getEyeLocation().clone().add(0, 0.5, 0).getBlock()) || UtilBlock.isTrapdoor(player.getEyeLocation().clone().add(0, 0.25, 0).getBlock()) || UtilBlock.isTrapdoor(player.getLocation().clone().add(0, 1, 0).getBlock())) {
            playerData.lastBelowBlock = UtilTime.timeNow();
        }
        if (UtilPlayer.isAboveIce(player)) {
            playerData.lastOnIce = UtilTime.timeNow();
        }
        if (UtilPlayer.isAboveSlime(player)) {
            playerData.lastOnSlime = UtilTime.timeNow();
        }
        if (UtilPlayer.blocksAroundAbove(player)) {
            playerData.lastBelowBlocksAbove = UtilTime.timeNow();
        }
    }
}
