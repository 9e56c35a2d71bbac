/*
 * Runs the cuddle-sleep feature: a player can ask another player to lie on a nearby bed together,
 * or lie down at once with a villager they own, and the code keeps everyone posed there until the
 * session ends. All state lives in three static maps shared by every method: pending requests,
 * two-player sessions and solo sessions. A two-player session goes request, then accept, then
 * start, while requestSolo calls startSolo directly. tick expires old requests, ends sessions
 * whose players, villager or bed are gone, and re-places the rest each time it is called. Every
 * ending path (stop, clear, clearSolo, stopSilently) sets SLEEPING entities back to STANDING.
 */
package com.daltabex.iloveyou.sleep;

import com.daltabex.iloveyou.data.RelationshipData;
import com.daltabex.iloveyou.relationship.CoupleMemory;
import com.daltabex.iloveyou.relationship.CoupleMissionManager;
import com.daltabex.iloveyou.relationship.EmotionalState;
import com.daltabex.iloveyou.solo.SoloPartnerManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class CuddleSessionManager {
   /**
    * Used only in squared form: each distance check compares against 8 * 8 = 64.
    */
   private static final double MAX_REQUEST_DISTANCE = 8.0D;
   /**
    * Thirty seconds. A request created at time t counts as expired once the current time exceeds t
    * + 30000 ms.
    */
   private static final long REQUEST_TIMEOUT_MILLIS = 30_000L;
   /**
    * Keyed by the target's UUID, so a target holds at most one request, and a requester's outgoing
    * request can only be found by scanning the values.
    */
   private static final Map<UUID, PendingRequest> PENDING_REQUESTS = new HashMap<>();
   /**
    * Each two-player session is stored twice, once under each participant's UUID, with both
    * entries pointing at the same record, so every removal must drop both keys.
    */
   private static final Map<UUID, CuddleSession> SESSIONS_BY_PLAYER = new HashMap<>();
   /**
    * Keyed only by the player's UUID; the villager's UUID is kept inside the record.
    */
   private static final Map<UUID, SoloCuddleSession> SOLO_SESSIONS_BY_PLAYER = new HashMap<>();

   private CuddleSessionManager() {
   }

   /**
    * Runs its checks in a fixed order, and the first one that fails messages the requester and
    * returns false with nothing stored. On success it records a pending request and sends the
    * target a clickable accept line.
    */
   public static boolean request(ServerPlayer requester, ServerPlayer target, CuddlePose pose) {
      if (requester.m_20148_().equals(target.m_20148_())) {
         requester.m_213846_(Component.m_237115_("message.iloveyou.invalid_target"));
         return false;
      }

      if (!requester.m_9236_().m_46472_().equals(target.m_9236_().m_46472_())) {
         requester.m_213846_(Component.m_237110_("message.iloveyou.sleep.different_dimension", target.m_5446_()));
         return false;
      }

      if (requester.m_20280_(target) > MAX_REQUEST_DISTANCE * MAX_REQUEST_DISTANCE) {
         requester.m_213846_(Component.m_237110_("message.iloveyou.too_far", target.m_5446_()));
         return false;
      }

      // The bed is searched for around the requester only, and this position is stored and checked
      // again in accept.
      Optional<BlockPos> bedPos = findNearbyBed(requester.m_284548_(), requester.m_20183_(), 3);
      if (bedPos.isEmpty()) {
         requester.m_213846_(Component.m_237115_("message.iloveyou.sleep.no_bed"));
         return false;
      }

      // An expired entry for the target does not block a new request; the put below overwrites it.
      PendingRequest existingRequest = PENDING_REQUESTS.get(target.m_20148_());
      if (existingRequest != null && !existingRequest.isExpired()) {
         requester.m_213846_(Component.m_237110_("message.iloveyou.sleep.request_pending", target.m_5446_()));
         return false;
      }

      // Limits each requester to one live outgoing request at a time.
      if (hasOutgoingRequest(requester.m_20148_())) {
         requester.m_213846_(Component.m_237115_("message.iloveyou.sleep.outgoing_pending"));
         return false;
      }

      // Blocks the request if either side is already in a two-player or a solo session.
      if (SESSIONS_BY_PLAYER.containsKey(requester.m_20148_())
              || SESSIONS_BY_PLAYER.containsKey(target.m_20148_())
              || SOLO_SESSIONS_BY_PLAYER.containsKey(requester.m_20148_())
              || SOLO_SESSIONS_BY_PLAYER.containsKey(target.m_20148_())) {
         requester.m_213846_(Component.m_237115_("message.iloveyou.sleep.already_session"));
         return false;
      }

      // The creation time taken here is where the 30-second timeout starts.
      PENDING_REQUESTS.put(target.m_20148_(), new PendingRequest(
              requester.m_20148_(),
              pose,
              bedPos.get(),
              requester.m_9236_().m_46472_(),
              System.currentTimeMillis()
      ));

      requester.m_213846_(Component.m_237110_("message.iloveyou.sleep.request_sent", target.m_5446_(), Component.m_237115_("pose.iloveyou." + pose.id())));
      target.m_213846_(Component.m_237110_("message.iloveyou.sleep.request_received", requester.m_5446_(), Component.m_237115_("pose.iloveyou." + pose.id())));
      target.m_213846_(acceptComponent());
      return true;
   }

   /**
    * No accept step: once ownership, dimension, distance, official status, bed and the requester's
    * own sessions all pass, the session starts immediately.
    */
   public static boolean requestSolo(ServerPlayer requester, Villager partner, CuddlePose pose) {
      if (!SoloPartnerManager.isOwnedBy(partner, requester)) {
         requester.m_213846_(Component.m_237115_("message.iloveyou.invalid_target"));
         return false;
      }

      if (!requester.m_9236_().m_46472_().equals(partner.m_9236_().m_46472_())) {
         requester.m_213846_(Component.m_237110_("message.iloveyou.sleep.different_dimension", partner.m_5446_()));
         return false;
      }

      if (requester.m_20280_(partner) > MAX_REQUEST_DISTANCE * MAX_REQUEST_DISTANCE) {
         requester.m_213846_(Component.m_237110_("message.iloveyou.too_far", partner.m_5446_()));
         return false;
      }

      if (!SoloPartnerManager.getStatus(requester, partner).isOfficial()) {
         requester.m_213846_(Component.m_237110_("message.iloveyou.action.need_official_relationship", partner.m_5446_()));
         return false;
      }

      Optional<BlockPos> bedPos = findNearbyBed(requester.m_284548_(), requester.m_20183_(), 3);
      if (bedPos.isEmpty()) {
         requester.m_213846_(Component.m_237115_("message.iloveyou.sleep.no_bed"));
         return false;
      }

      if (SESSIONS_BY_PLAYER.containsKey(requester.m_20148_()) || SOLO_SESSIONS_BY_PLAYER.containsKey(requester.m_20148_())) {
         requester.m_213846_(Component.m_237115_("message.iloveyou.sleep.already_session"));
         return false;
      }

      startSolo(requester, partner, pose, bedPos.get(), requester.m_9236_().m_46472_());
      return true;
   }

   /**
    * The request is removed before any check, so it is used up even when a later check fails and
    * the requester must send it again. The 1 or 0 return suits a command result.
    */
   public static int accept(ServerPlayer target) {
      PendingRequest request = PENDING_REQUESTS.remove(target.m_20148_());
      if (request == null || request.isExpired()) {
         target.m_213846_(Component.m_237115_("message.iloveyou.sleep.no_request"));
         return 0;
      }

      MinecraftServer server = target.m_20194_();
      if (server == null) {
         return 0;
      }

      // A null result means the requester's UUID is not in the online player list.
      ServerPlayer requester = server.m_6846_().m_11259_(request.requesterId());
      if (requester == null) {
         target.m_213846_(Component.m_237115_("message.iloveyou.sleep.requester_offline"));
         return 0;
      }

      // Checked again because either player may have moved during the up to 30 seconds since the
      // request.
      if (!requester.m_9236_().m_46472_().equals(target.m_9236_().m_46472_())
              || requester.m_20280_(target) > MAX_REQUEST_DISTANCE * MAX_REQUEST_DISTANCE) {
         target.m_213846_(Component.m_237110_("message.iloveyou.too_far", requester.m_5446_()));
         return 0;
      }

      // The bed is checked again in the stored dimension, since it may have been broken after the
      // request.
      ServerLevel level = server.m_129880_(request.dimension());
      if (level == null || !isBed(level.m_8055_(request.bedPos()))) {
         target.m_213846_(Component.m_237115_("message.iloveyou.sleep.no_bed"));
         return 0;
      }

      // The requester always becomes first and the target second, which decides who takes which
      // side in applyPose.
      start(requester, target, request.pose(), request.bedPos(), request.dimension());
      return 1;
   }

   /**
    * Tries the two-player map first and then the solo map. In a pair, both entries are removed and
    * both players are stood up, the partner through releasePartner along with a notice.
    */
   public static int stop(ServerPlayer player) {
      CuddleSession session = SESSIONS_BY_PLAYER.remove(player.m_20148_());
      if (session == null) {
         SoloCuddleSession soloSession = SOLO_SESSIONS_BY_PLAYER.remove(player.m_20148_());
         if (soloSession == null) {
            player.m_213846_(Component.m_237115_("message.iloveyou.sleep.no_session"));
            return 0;
         }

         restorePlayer(player);
         restoreSoloPartner(player.m_20194_(), soloSession);
         player.m_213846_(Component.m_237115_("message.iloveyou.sleep.stopped"));
         return 1;
      }

      // partnerOf gives the other participant's UUID, so this drops the second map entry for the
      // same session.
      SESSIONS_BY_PLAYER.remove(session.partnerOf(player.m_20148_()));
      restorePlayer(player);
      releasePartner(player, session);

      player.m_213846_(Component.m_237115_("message.iloveyou.sleep.stopped"));
      return 1;
   }

   /**
    * Expires requests first, then checks each session again. Sessions that fail a check are
    * cleared; the rest are posed again.
    */
   public static void tick(MinecraftServer server) {
      PENDING_REQUESTS.entrySet().removeIf(entry -> entry.getValue().isExpired());

      // Copied into a set because clear removes map entries during the loop. The set also merges
      // the two entries that point at one session, so each pair is handled once per call.
      Set<CuddleSession> sessions = new HashSet<>(SESSIONS_BY_PLAYER.values());
      for (CuddleSession session : sessions) {
         ServerLevel level = server.m_129880_(session.dimension());
         ServerPlayer first = server.m_6846_().m_11259_(session.firstId());
         ServerPlayer second = server.m_6846_().m_11259_(session.secondId());

         // A missing level or an offline or dead player ends the session without messages; clear
         // accepts null players.
         if (level == null || first == null || second == null || !first.m_6084_() || !second.m_6084_()) {
            clear(session, first, second);
            continue;
         }

         // A bed that is gone, or the state tested on either player, ends the session, and both
         // players are told.
         if (first.m_6144_() || second.m_6144_() || !isBed(level.m_8055_(session.bedPos()))) {
            clear(session, first, second);
            first.m_213846_(Component.m_237115_("message.iloveyou.sleep.stopped"));
            second.m_213846_(Component.m_237115_("message.iloveyou.sleep.stopped"));
            continue;
         }

         // Positions are set again on every call, which keeps both players held on the bed while
         // the session lasts.
         applyPose(level, first, second, session);
      }

      Set<SoloCuddleSession> soloSessions = new HashSet<>(SOLO_SESSIONS_BY_PLAYER.values());
      for (SoloCuddleSession session : soloSessions) {
         ServerLevel level = server.m_129880_(session.dimension());
         ServerPlayer player = server.m_6846_().m_11259_(session.playerId());
         // The villager is looked up by UUID only in the session's dimension, and only when that
         // level exists.
         Entity entity = level == null ? null : level.m_8791_(session.partnerId());

         if (level == null || player == null || !(entity instanceof Villager partner) || !player.m_6084_() || !partner.m_6084_()) {
            // If the entity is still a villager it is passed on so its pose is reset directly.
            // Otherwise clearSolo tries to look it up through the server.
            clearSolo(server, session, player, entity instanceof Villager villager ? villager : null);
            continue;
         }

         if (player.m_6144_() || !isBed(level.m_8055_(session.bedPos()))) {
            clearSolo(server, session, player, partner);
            player.m_213846_(Component.m_237115_("message.iloveyou.sleep.stopped"));
            continue;
         }

         applySoloPose(level, player, partner, session);
      }
   }

   /**
    * Any exception, whether from getting the player from the source or from request, becomes an
    * error message to the source and a result of 0.
    */
   public static int requestFromCommand(CommandSourceStack source, ServerPlayer target, CuddlePose pose) {
      try {
         return request(source.m_81375_(), target, pose) ? 1 : 0;
      } catch (Exception exception) {
         source.m_81352_(Component.m_237113_(exception.getMessage()));
         return 0;
      }
   }

   /**
    * Ends any earlier session of either player without a message to that player, then indexes the
    * new session under both UUIDs before posing them. It also records the relationship memory,
    * emotion and mission progress.
    */
   private static void start(ServerPlayer first, ServerPlayer second, CuddlePose pose, BlockPos bedPos, ResourceKey<Level> dimension) {
      stopSilently(first);
      stopSilently(second);

      CuddleSession session = new CuddleSession(first.m_20148_(), second.m_20148_(), pose, bedPos, dimension);
      SESSIONS_BY_PLAYER.put(first.m_20148_(), session);
      SESSIONS_BY_PLAYER.put(second.m_20148_(), session);

      applyPose(first.m_284548_(), first, second, session);
      first.m_213846_(Component.m_237110_("message.iloveyou.sleep.started", second.m_5446_(), Component.m_237115_("pose.iloveyou." + pose.id())));
      second.m_213846_(Component.m_237110_("message.iloveyou.sleep.started", first.m_5446_(), Component.m_237115_("pose.iloveyou." + pose.id())));
      first.m_213846_(stopComponent());
      second.m_213846_(stopComponent());
      RelationshipData.recordMemory(first, second, CoupleMemory.FIRST_NIGHT);
      RelationshipData.setEmotion(first, second, EmotionalState.TIRED);
      CoupleMissionManager.recordSleepTogether(first, second);
   }

   /**
    * Like start, but with only the player's earlier sessions ended and a single solo map entry.
    */
   private static void startSolo(ServerPlayer player, Villager partner, CuddlePose pose, BlockPos bedPos, ResourceKey<Level> dimension) {
      stopSilently(player);

      SoloCuddleSession session = new SoloCuddleSession(player.m_20148_(), partner.m_20148_(), pose, bedPos, dimension);
      SOLO_SESSIONS_BY_PLAYER.put(player.m_20148_(), session);

      applySoloPose(player.m_284548_(), player, partner, session);
      player.m_213846_(Component.m_237110_("message.iloveyou.sleep.started", partner.m_5446_(), Component.m_237115_("pose.iloveyou." + pose.id())));
      player.m_213846_(stopComponent());
      SoloPartnerManager.recordFirstNightMemory(player, partner);
   }

   /**
    * Places both players from the bed's facing, or SOUTH when the block has no facing. The center
    * is the middle of the bed block raised by 0.15.
    */
   private static void applyPose(ServerLevel level, ServerPlayer first, ServerPlayer second, CuddleSession session) {
      BlockState bed = level.m_8055_(session.bedPos());
      Direction facing = bed.m_61138_(BedBlock.f_54117_) ? bed.m_61143_(BedBlock.f_54117_) : Direction.SOUTH;
      Vec3 center = Vec3.m_82512_(session.bedPos()).m_82520_(0.0D, 0.15D, 0.0D);
      // Sideways axis of the bed, perpendicular to its facing
      Vec3 right = new Vec3(-facing.m_122431_(), 0.0D, facing.m_122429_());
      float bedYaw = facing.m_122435_();

      // In every other pose both face the bed's yaw: first at the center and second 0.42 to the
      // right.
      Vec3 firstPos = center;
      Vec3 secondPos = center.m_82549_(right.m_82490_(0.42D));
      float firstYaw = bedYaw;
      float secondYaw = bedYaw;

      // Hugging places the pair 0.22 either side of the center, 0.44 apart, with second turned
      // half a circle.
      if (session.pose() == CuddlePose.HUGGING) {
         firstPos = center.m_82549_(right.m_82490_(-0.22D));
         secondPos = center.m_82549_(right.m_82490_(0.22D));
         // For example, a bed yaw of 270 gives 450, which normalizes to 90.
         secondYaw = normalizeYaw(bedYaw + 180.0F);
      } else if (session.pose() == CuddlePose.FACE_TO_FACE) {
         firstPos = center.m_82549_(right.m_82490_(-0.32D));
         secondPos = center.m_82549_(right.m_82490_(0.32D));
         secondYaw = normalizeYaw(bedYaw + 180.0F);
      }

      placeSleepingPlayer(first, firstPos, firstYaw);
      placeSleepingPlayer(second, secondPos, secondYaw);
   }

   /**
    * Uses the same layout as applyPose, with the player as first and the villager as second.
    */
   private static void applySoloPose(ServerLevel level, ServerPlayer player, Villager partner, SoloCuddleSession session) {
      BlockState bed = level.m_8055_(session.bedPos());
      Direction facing = bed.m_61138_(BedBlock.f_54117_) ? bed.m_61143_(BedBlock.f_54117_) : Direction.SOUTH;
      Vec3 center = Vec3.m_82512_(session.bedPos()).m_82520_(0.0D, 0.15D, 0.0D);
      Vec3 right = new Vec3(-facing.m_122431_(), 0.0D, facing.m_122429_());
      float bedYaw = facing.m_122435_();

      Vec3 playerPos = center;
      Vec3 partnerPos = center.m_82549_(right.m_82490_(0.42D));
      float playerYaw = bedYaw;
      float partnerYaw = bedYaw;

      if (session.pose() == CuddlePose.HUGGING) {
         playerPos = center.m_82549_(right.m_82490_(-0.22D));
         partnerPos = center.m_82549_(right.m_82490_(0.22D));
         partnerYaw = normalizeYaw(bedYaw + 180.0F);
      } else if (session.pose() == CuddlePose.FACE_TO_FACE) {
         playerPos = center.m_82549_(right.m_82490_(-0.32D));
         partnerPos = center.m_82549_(right.m_82490_(0.32D));
         partnerYaw = normalizeYaw(bedYaw + 180.0F);
      }

      placeSleepingPlayer(player, playerPos, playerYaw);
      placeSleepingVillager(partner, partnerPos, partnerYaw);
   }

   /**
    * Sets the position, the yaw, a pitch of 0 and the two extra rotation fields to the same yaw,
    * so every rotation agrees before the pose switches to SLEEPING.
    */
   private static void placeSleepingPlayer(ServerPlayer player, Vec3 position, float yaw) {
      player.m_6021_(position.f_82479_, position.f_82480_, position.f_82481_);
      player.m_146922_(yaw);
      player.m_146926_(0.0F);
      player.f_20885_ = yaw;
      player.f_20883_ = yaw;
      player.m_20124_(Pose.SLEEPING);
   }

   /**
    * Matches placeSleepingPlayer, with one extra call on the villager before the move.
    */
   private static void placeSleepingVillager(Villager partner, Vec3 position, float yaw) {
      partner.m_21573_().m_26573_();
      partner.m_6021_(position.f_82479_, position.f_82480_, position.f_82481_);
      partner.m_146922_(yaw);
      partner.m_146926_(0.0F);
      partner.f_20885_ = yaw;
      partner.f_20883_ = yaw;
      partner.m_20124_(Pose.SLEEPING);
   }

   /**
    * Scans a box that reaches radius blocks sideways and 1 block up and down; radius 3 gives 7 x 3
    * x 7 = 147 positions. The first bed found in iteration order wins, and either half of a bed
    * can match.
    */
   private static Optional<BlockPos> findNearbyBed(ServerLevel level, BlockPos origin, int radius) {
      for (BlockPos pos : BlockPos.m_121940_(origin.m_7918_(-radius, -1, -radius), origin.m_7918_(radius, 1, radius))) {
         if (isBed(level.m_8055_(pos))) {
            return Optional.of(pos.m_7949_());
         }
      }

      return Optional.empty();
   }

   /**
    * Any block whose block is a BedBlock counts, whatever its part or color.
    */
   private static boolean isBed(BlockState state) {
      return state.m_60734_() instanceof BedBlock;
   }

   /**
    * A linear scan over all pending requests; expired ones are ignored even before tick removes
    * them.
    */
   private static boolean hasOutgoingRequest(UUID requesterId) {
      return PENDING_REQUESTS.values().stream().anyMatch(request -> requesterId.equals(request.requesterId()) && !request.isExpired());
   }

   /**
    * Both UUID keys are removed even if one player is already offline; restorePlayer skips null
    * players.
    */
   private static void clear(CuddleSession session, ServerPlayer first, ServerPlayer second) {
      SESSIONS_BY_PLAYER.remove(session.firstId());
      SESSIONS_BY_PLAYER.remove(session.secondId());
      restorePlayer(first);
      restorePlayer(second);
   }

   /**
    * Prefers the villager instance it was given. With null it falls back to a lookup by UUID,
    * which may find nothing.
    */
   private static void clearSolo(MinecraftServer server, SoloCuddleSession session, ServerPlayer player, Villager partner) {
      SOLO_SESSIONS_BY_PLAYER.remove(session.playerId());
      restorePlayer(player);
      if (partner != null) {
         restoreVillager(partner);
      } else {
         restoreSoloPartner(server, session);
      }
   }

   /**
    * Ends whatever session the player is in without telling them, though a pair partner still gets
    * the stopped_partner notice. The player is stood up in every case.
    */
   private static void stopSilently(ServerPlayer player) {
      CuddleSession existing = SESSIONS_BY_PLAYER.remove(player.m_20148_());
      if (existing != null) {
         SESSIONS_BY_PLAYER.remove(existing.partnerOf(player.m_20148_()));
         releasePartner(player, existing);
      }

      SoloCuddleSession soloExisting = SOLO_SESSIONS_BY_PLAYER.remove(player.m_20148_());
      if (soloExisting != null) {
         restoreSoloPartner(player.m_20194_(), soloExisting);
      }

      restorePlayer(player);
   }

   /** Stands the online partner of a session that player ended back up and tells them. */
   private static void releasePartner(ServerPlayer player, CuddleSession session) {
      MinecraftServer server = player.m_20194_();
      if (server != null) {
         ServerPlayer partner = server.m_6846_().m_11259_(session.partnerOf(player.m_20148_()));
         if (partner != null) {
            restorePlayer(partner);
            partner.m_213846_(Component.m_237110_("message.iloveyou.sleep.stopped_partner", player.m_5446_()));
         }
      }
   }

   /**
    * Changes the pose only when it is SLEEPING, so null players and players who are already up are
    * left alone.
    */
   private static void restorePlayer(ServerPlayer player) {
      if (player != null && player.m_20089_() == Pose.SLEEPING) {
         player.m_20124_(Pose.STANDING);
      }
   }

   /**
    * Does nothing when there is no server, no level for the stored dimension, or no villager with
    * that UUID there.
    */
   private static void restoreSoloPartner(MinecraftServer server, SoloCuddleSession session) {
      if (server == null) {
         return;
      }

      ServerLevel level = server.m_129880_(session.dimension());
      Entity entity = level == null ? null : level.m_8791_(session.partnerId());
      if (entity instanceof Villager partner) {
         restoreVillager(partner);
      }
   }

   private static void restoreVillager(Villager partner) {
      if (partner.m_20089_() == Pose.SLEEPING) {
         partner.m_20124_(Pose.STANDING);
      }
   }

   /**
    * Java's % keeps the sign of its input, so -90 % 360 is -90, and adding 360 gives 270. The
    * result is in [0, 360).
    */
   private static float normalizeYaw(float yaw) {
      float normalized = yaw % 360.0F;
      return normalized < 0.0F ? normalized + 360.0F : normalized;
   }

   /**
    * A clickable line that runs "/iloveyou sleep accept" when clicked and shows hover text.
    */
   private static Component acceptComponent() {
      return Component.m_237115_("message.iloveyou.sleep.accept_click").m_130938_(style ->
              style.m_131140_(ChatFormatting.LIGHT_PURPLE)
                      .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/iloveyou sleep accept"))
                      .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237115_("message.iloveyou.sleep.accept_hover")))
      );
   }

   /**
    * A clickable line that runs "/iloveyou sleep stop" and shows hover text.
    */
   private static Component stopComponent() {
      return Component.m_237115_("message.iloveyou.sleep.stop_click").m_130938_(style ->
              style.m_131140_(ChatFormatting.LIGHT_PURPLE)
                      .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/iloveyou sleep stop"))
                      .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237115_("message.iloveyou.sleep.stop_hover")))
      );
   }

   /**
    * Holds everything accept needs to start a session without searching for the bed again.
    */
   private record PendingRequest(UUID requesterId, CuddlePose pose, BlockPos bedPos, ResourceKey<Level> dimension, long createdAtMillis) {
      private boolean isExpired() {
         // Uses a strict comparison, so a request is still valid at exactly 30000 ms.
         return System.currentTimeMillis() - this.createdAtMillis > REQUEST_TIMEOUT_MILLIS;
      }
   }

   /**
    * One record is shared by both participants' map entries.
    */
   private record CuddleSession(UUID firstId, UUID secondId, CuddlePose pose, BlockPos bedPos, ResourceKey<Level> dimension) {
      private UUID partnerOf(UUID playerId) {
         // Returns firstId for any UUID other than firstId, so only a participant's UUID gives a
         // real partner.
         return this.firstId.equals(playerId) ? this.secondId : this.firstId;
      }
   }

   /**
    * One record for each player who is lying down with an owned villager.
    */
   private record SoloCuddleSession(UUID playerId, UUID partnerId, CuddlePose pose, BlockPos bedPos, ResourceKey<Level> dimension) {
   }
}
