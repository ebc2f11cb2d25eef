package me.frep.vulcan.spigot.check.impl.movement.entityspeed;

import me.frep.vulcan.spigot.Config;
import me.frep.vulcan.spigot.EntityUtil;
import me.frep.vulcan.spigot.Packet;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.ServerVersion;
import me.frep.vulcan.spigot.Vulcan;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.Bukkit;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Boat;
import org.bukkit.entity.Donkey;
import org.bukkit.entity.Horse;
import org.bukkit.entity.Llama;
import org.bukkit.entity.Mule;
import org.bukkit.entity.Pig;
import org.bukkit.entity.SkeletonHorse;
import org.bukkit.entity.Strider;
import org.bukkit.entity.TraderLlama;
import org.bukkit.entity.ZombieHorse;
import org.bukkit.potion.PotionEffectType;

@CheckInfo(name = "Entity Speed", type = 'A', complexType = "Limit", description = "Riding an entity too quickly.")
public class EntitySpeedA extends AbstractCheck {
    public EntitySpeedA(PlayerData ac) {
        super(ac);
    }

    @Override
    public void handle(Object[] objects) {
        long ac = (Long) objects[0];
        Packet packet = (Packet) objects[1];
        // Per-call keys derived from the invocation key
        long failKey = ac ^ 0x6558b93777afL;
        long packetKey = ac ^ 0x4d812895229bL;
        long bufferKey = ac ^ 0x124ec285c44aL;
        long amplifierKey = ac ^ 0x1ee07ded0ce2L;
        if (!packet.isPosition(new Object[]{packetKey})) {
            return;
        }
        if (ServerVersion.isLegacy(new Object[0])) {
            return;
        }
        boolean inHorse = data.getPlayer(new Object[0]).getVehicle() instanceof Horse;
        boolean inBoat = data.getPlayer(new Object[0]).getVehicle() instanceof Boat;
        boolean inPig = data.getPlayer(new Object[0]).getVehicle() instanceof Pig;
        boolean recentIce = data.getPositionProcessor(new Object[0]).getSinceIceTicks(new Object[0]) < 100;
        boolean recentSlime = data.getPositionProcessor(new Object[0]).getSinceSlimeTicks(new Object[0]) < 100;
        boolean recentBubbleColumn = data.getPositionProcessor(new Object[0]).getSinceBubbleColumnTicks(new Object[0]) < 100;
        boolean recentTeleport = data.getPositionProcessor(new Object[0]).getSinceTeleportTicks(new Object[0]) < 100;
        if (data.getPositionProcessor(new Object[0]).getTicksExisted(new Object[0]) < 40) {
            return;
        }
        int vehicleTicks = data.getPositionProcessor(new Object[0]).getVehicleTicks(new Object[0]);
        double deltaXZ = data.getPositionProcessor(new Object[0]).getDeltaXZ(new Object[0]);
        // Y aligned to the 1/64 block grid
        boolean onGround = data.getPositionProcessor(new Object[0]).getY(new Object[0]) % 0.015625 == 0.0;
        if (inHorse) {
            Horse horse = (Horse) data.getPlayer(new Object[0]).getVehicle();
            if (horse == null) {
                return;
            }
            if (horse.hasMetadata(strings[1])) {
                return;
            }
            if (horse.isLeashed()) {
                return;
            }
            double limit = horse.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).getBaseValue() * 2.25 + 0.1;
            if (horse.hasPotionEffect(PotionEffectType.SPEED)) {
                limit += EntityUtil.getSpeedAmplifier(new Object[]{horse, amplifierKey}) * 0.15;
            }
            if (data.getEffectProcessor(new Object[0]).hasEffect(new Object[0])) {
                limit += data.getEffectProcessor(new Object[0]).getEffectAmplifier(new Object[0]) * 0.065;
            }
            if (!onGround) {
                limit += 0.17499999701976776;
            }
            if (deltaXZ > limit && !recentTeleport && vehicleTicks > 10) {
                if (increaseBuffer(new Object[]{bufferKey}) > maxBuffer) {
                    fail(new Object[]{strings[2] + deltaXZ + strings[6] + limit, failKey});
                    if (Config.ENTITY_SPEED_DISMOUNT) {
                        Bukkit.getScheduler().runTask(Vulcan.INSTANCE.getPlugin(), () -> data.getPlayer(new Object[0]).leaveVehicle());
                    }
                }
            } else {
                decreaseBuffer(new Object[0]);
            }
            return;
        }
        if (ServerVersion.hasHorseVariants(new Object[0])
                && data.getPlayer(new Object[0]).getVehicle() instanceof Mule) {
            Mule mule = (Mule) data.getPlayer(new Object[0]).getVehicle();
            if (mule == null) {
                return;
            }
            if (mule.isLeashed()) {
                return;
            }
            double limit = mule.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).getBaseValue() * 2.25 + 0.1;
            if (mule.hasPotionEffect(PotionEffectType.SPEED)) {
                limit += EntityUtil.getSpeedAmplifier(new Object[]{mule, amplifierKey}) * 0.15;
            }
            if (data.getEffectProcessor(new Object[0]).hasEffect(new Object[0])) {
                limit += data.getEffectProcessor(new Object[0]).getEffectAmplifier(new Object[0]) * 0.065;
            }
            if (!onGround) {
                limit += 0.17499999701976776;
            }
            if (deltaXZ > limit && !recentTeleport && vehicleTicks > 10) {
                if (increaseBuffer(new Object[]{bufferKey}) > maxBuffer) {
                    fail(new Object[]{strings[10] + deltaXZ + strings[3] + limit, failKey});
                    if (Config.ENTITY_SPEED_DISMOUNT) {
                        Bukkit.getScheduler().runTask(Vulcan.INSTANCE.getPlugin(), () -> data.getPlayer(new Object[0]).leaveVehicle());
                    }
                }
            } else {
                decreaseBuffer(new Object[0]);
            }
            return;
        }
        if (ServerVersion.hasHorseVariants(new Object[0])
                && data.getPlayer(new Object[0]).getVehicle() instanceof Donkey) {
            Donkey donkey = (Donkey) data.getPlayer(new Object[0]).getVehicle();
            if (donkey == null) {
                return;
            }
            if (donkey.isLeashed()) {
                return;
            }
            double limit = donkey.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).getBaseValue() * 2.25 + 0.1;
            if (donkey.hasPotionEffect(PotionEffectType.SPEED)) {
                limit += EntityUtil.getSpeedAmplifier(new Object[]{donkey, amplifierKey}) * 0.15;
            }
            if (data.getEffectProcessor(new Object[0]).hasEffect(new Object[0])) {
                limit += data.getEffectProcessor(new Object[0]).getEffectAmplifier(new Object[0]) * 0.065;
            }
            if (!onGround) {
                limit += 0.17499999701976776;
            }
            if (deltaXZ > limit && !recentTeleport && vehicleTicks > 10) {
                if (increaseBuffer(new Object[]{bufferKey}) > maxBuffer) {
                    fail(new Object[]{strings[7] + deltaXZ + strings[3] + limit, failKey});
                    if (Config.ENTITY_SPEED_DISMOUNT) {
                        Bukkit.getScheduler().runTask(Vulcan.INSTANCE.getPlugin(), () -> data.getPlayer(new Object[0]).leaveVehicle());
                    }
                }
            } else {
                decreaseBuffer(new Object[0]);
            }
            return;
        }
        if (ServerVersion.hasHorseVariants(new Object[0])
                && data.getPlayer(new Object[0]).getVehicle() instanceof ZombieHorse) {
            ZombieHorse zombieHorse = (ZombieHorse) data.getPlayer(new Object[0]).getVehicle();
            if (zombieHorse == null) {
                return;
            }
            if (zombieHorse.isLeashed()) {
                return;
            }
            double limit = zombieHorse.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).getBaseValue() * 2.25 + 0.1;
            if (zombieHorse.hasPotionEffect(PotionEffectType.SPEED)) {
                limit += EntityUtil.getSpeedAmplifier(new Object[]{zombieHorse, amplifierKey}) * 0.15;
            }
            if (data.getEffectProcessor(new Object[0]).hasEffect(new Object[0])) {
                limit += data.getEffectProcessor(new Object[0]).getEffectAmplifier(new Object[0]) * 0.065;
            }
            if (!onGround) {
                limit += 0.17499999701976776;
            }
            if (deltaXZ > limit && !recentTeleport && vehicleTicks > 10) {
                if (increaseBuffer(new Object[]{bufferKey}) > maxBuffer) {
                    fail(new Object[]{strings[12] + deltaXZ + strings[3] + limit, failKey});
                    if (Config.ENTITY_SPEED_DISMOUNT) {
                        Bukkit.getScheduler().runTask(Vulcan.INSTANCE.getPlugin(), () -> data.getPlayer(new Object[0]).leaveVehicle());
                    }
                }
            } else {
                decreaseBuffer(new Object[0]);
            }
            return;
        }
        if (ServerVersion.hasHorseVariants(new Object[0])
                && data.getPlayer(new Object[0]).getVehicle() instanceof SkeletonHorse) {
            SkeletonHorse skeletonHorse = (SkeletonHorse) data.getPlayer(new Object[0]).getVehicle();
            if (skeletonHorse == null) {
                return;
            }
            if (skeletonHorse.isLeashed()) {
                return;
            }
            double limit = skeletonHorse.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).getBaseValue() * 2.25 + 0.1;
            if (skeletonHorse.hasPotionEffect(PotionEffectType.SPEED)) {
                limit += EntityUtil.getSpeedAmplifier(new Object[]{skeletonHorse, amplifierKey}) * 0.15;
            }
            if (data.getEffectProcessor(new Object[0]).hasEffect(new Object[0])) {
                limit += data.getEffectProcessor(new Object[0]).getEffectAmplifier(new Object[0]) * 0.065;
            }
            if (!onGround) {
                limit += 0.17499999701976776;
            }
            if (deltaXZ > limit && !recentTeleport && vehicleTicks > 10) {
                if (increaseBuffer(new Object[]{bufferKey}) > maxBuffer) {
                    fail(new Object[]{strings[5] + deltaXZ + strings[3] + limit, failKey});
                    if (Config.ENTITY_SPEED_DISMOUNT) {
                        Bukkit.getScheduler().runTask(Vulcan.INSTANCE.getPlugin(), () -> data.getPlayer(new Object[0]).leaveVehicle());
                    }
                }
            } else {
                decreaseBuffer(new Object[0]);
            }
            return;
        }
        if (inBoat) {
            double limit = 0.65;
            if (recentIce) {
                limit += 0.15;
            }
            if (deltaXZ > limit && !recentTeleport && !recentBubbleColumn && !recentSlime && vehicleTicks > 5) {
                if (increaseBuffer(new Object[]{bufferKey}) > maxBuffer) {
                    fail(new Object[]{strings[0] + deltaXZ, failKey});
                    if (Config.ENTITY_SPEED_DISMOUNT) {
                        Bukkit.getScheduler().runTask(Vulcan.INSTANCE.getPlugin(), () -> data.getPlayer(new Object[0]).leaveVehicle());
                    }
                }
            } else {
                decreaseBuffer(new Object[0]);
            }
            return;
        }
        if (inPig) {
            Pig pig = (Pig) data.getPlayer(new Object[0]).getVehicle();
            if (pig == null) {
                return;
            }
            if (pig.isLeashed()) {
                return;
            }
            double limit = pig.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).getBaseValue() * 2.25 + 0.1;
            if (deltaXZ > limit && onGround && !recentTeleport && vehicleTicks > 10) {
                if (increaseBuffer(new Object[]{bufferKey}) > maxBuffer) {
                    fail(new Object[]{strings[4] + deltaXZ + strings[3] + limit, failKey});
                    if (Config.ENTITY_SPEED_DISMOUNT) {
                        Bukkit.getScheduler().runTask(Vulcan.INSTANCE.getPlugin(), () -> data.getPlayer(new Object[0]).leaveVehicle());
                    }
                }
            } else {
                decreaseBuffer(new Object[0]);
            }
            return;
        }
        if (ServerVersion.hasStriders(new Object[0])
                && data.getPlayer(new Object[0]).getVehicle() instanceof Strider) {
            Strider strider = (Strider) data.getPlayer(new Object[0]).getVehicle();
            if (strider == null) {
                return;
            }
            if (strider.isLeashed()) {
                return;
            }
            double limit = strider.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).getBaseValue() * 2.25 + 0.1;
            if (strider.hasPotionEffect(PotionEffectType.SPEED)) {
                limit += EntityUtil.getSpeedAmplifier(new Object[]{strider, amplifierKey}) * 0.15;
            }
            if (data.getEffectProcessor(new Object[0]).hasEffect(new Object[0])) {
                limit += data.getEffectProcessor(new Object[0]).getEffectAmplifier(new Object[0]) * 0.065;
            }
            if (!onGround) {
                limit += 0.17499999701976776;
            }
            if (deltaXZ > limit && !recentTeleport && vehicleTicks > 10) {
                if (increaseBuffer(new Object[]{bufferKey}) > maxBuffer) {
                    fail(new Object[]{strings[9] + deltaXZ + strings[3] + limit, failKey});
                    if (Config.ENTITY_SPEED_DISMOUNT) {
                        Bukkit.getScheduler().runTask(Vulcan.INSTANCE.getPlugin(), () -> data.getPlayer(new Object[0]).leaveVehicle());
                    }
                }
            } else {
                decreaseBuffer(new Object[0]);
            }
            return;
        }
        if (ServerVersion.hasTraderLlamas(new Object[0])
                && data.getPlayer(new Object[0]).getVehicle() instanceof Llama) {
            Llama llama = (Llama) data.getPlayer(new Object[0]).getVehicle();
            if (llama == null) {
                return;
            }
            if (llama.isLeashed()) {
                return;
            }
            double limit = llama.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).getBaseValue() * 2.25 + 0.1;
            if (llama.hasPotionEffect(PotionEffectType.SPEED)) {
                limit += EntityUtil.getSpeedAmplifier(new Object[]{llama, amplifierKey}) * 0.15;
            }
            if (data.getEffectProcessor(new Object[0]).hasEffect(new Object[0])) {
                limit += data.getEffectProcessor(new Object[0]).getEffectAmplifier(new Object[0]) * 0.065;
            }
            if (!onGround) {
                limit += 0.17499999701976776;
            }
            if (deltaXZ > limit && !recentTeleport && vehicleTicks > 10) {
                if (increaseBuffer(new Object[]{bufferKey}) > maxBuffer) {
                    fail(new Object[]{strings[11] + deltaXZ + strings[3] + limit, failKey});
                    if (Config.ENTITY_SPEED_DISMOUNT) {
                        Bukkit.getScheduler().runTask(Vulcan.INSTANCE.getPlugin(), () -> data.getPlayer(new Object[0]).leaveVehicle());
                    }
                }
            } else {
                decreaseBuffer(new Object[0]);
            }
            return;
        }
        if (!ServerVersion.hasTraderLlamas(new Object[0])) {
            return;
        }
        if (!(data.getPlayer(new Object[0]).getVehicle() instanceof TraderLlama)) {
            return;
        }
        TraderLlama traderLlama = (TraderLlama) data.getPlayer(new Object[0]).getVehicle();
        if (traderLlama == null) {
            return;
        }
        if (traderLlama.isLeashed()) {
            return;
        }
        double limit = traderLlama.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).getBaseValue() * 2.25 + 0.1;
        if (traderLlama.hasPotionEffect(PotionEffectType.SPEED)) {
            limit += EntityUtil.getSpeedAmplifier(new Object[]{traderLlama, amplifierKey}) * 0.15;
        }
        if (data.getEffectProcessor(new Object[0]).hasEffect(new Object[0])) {
            limit += data.getEffectProcessor(new Object[0]).getEffectAmplifier(new Object[0]) * 0.065;
        }
        if (!onGround) {
            limit += 0.17499999701976776;
        }
        if (deltaXZ > limit && !recentTeleport && vehicleTicks > 10) {
            if (increaseBuffer(new Object[]{bufferKey}) > maxBuffer) {
                fail(new Object[]{strings[8] + deltaXZ + strings[3] + limit, failKey});
                if (Config.ENTITY_SPEED_DISMOUNT) {
                    Bukkit.getScheduler().runTask(Vulcan.INSTANCE.getPlugin(), () -> data.getPlayer(new Object[0]).leaveVehicle());
                }
            }
        } else {
            decreaseBuffer(new Object[0]);
        }
    }

    public static void setFlags(int[] flags) {
        EntitySpeedA.flags = flags;
    }

    public static int[] getFlags() {
        return flags;
    }

    private static int[] flags;
    private static final String[] strings;

    // Decodes the obfuscated message strings
    static {
        String[] decoded = new String[13];
        int index = 0;
        String encoded = "";
        int length = encoded.length();
        char chunkLength = '\u000f';
        int position = -1;
        setFlags(new int[5]);
        int xorKey = 9;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int charIndex = 0;
            do {
                int charKey;
                switch (charIndex % 7) {
                    case 0:
                        charKey = 8;
                        break;
                    case 1:
                        charKey = 120;
                        break;
                    case 2:
                        charKey = 41;
                        break;
                    case 3:
                        charKey = 69;
                        break;
                    case 4:
                        charKey = 107;
                        break;
                    case 5:
                        charKey = 65;
                        break;
                    default:
                        charKey = 63;
                        break;
                }
                chars[charIndex] = (char) (chars[charIndex] ^ (xorKey ^ charKey));
                charIndex++;
            } while (charIndex < chars.length);
            decoded[index++] = new String(chars).intern();
            position += chunkLength;
            if (position < length) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            encoded = "";
            length = encoded.length();
            chunkLength = '\u000e';
            position = -1;
            xorKey = 72;
            lastBlock = true;
        }
        strings = decoded;
    }
}
