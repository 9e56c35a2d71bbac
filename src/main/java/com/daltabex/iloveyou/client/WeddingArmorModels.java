/*
 * Builds HumanoidModel instances for wedding outfits from cubes on a 128 by 64 texture. create
 * picks one body-and-sleeves builder by WeddingOutfitVariant and treats null as SUIT.
 * createFootwear adds only leg parts: heels for WEDDING_HEELS and formal shoes for every other
 * variant. The body builders share addFloralAccent, the two sash helpers and addTailoredSleeves,
 * which keep each garment cube slightly larger than the plain 8 by 12 by 4 torso and 4 by 12 by 4
 * arms, so it reads as a layer worn over them.
 */
package com.daltabex.iloveyou.client;

import com.daltabex.iloveyou.wedding.WeddingOutfitVariant;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

public final class WeddingArmorModels {
    private static final float OUTER_LAYER = 0.25F;

    private WeddingArmorModels() {
    }

    public static HumanoidModel<LivingEntity> create(WeddingOutfitVariant variant) {
        return new HumanoidModel<>(createLayer(variant).m_171564_());
    }

    public static HumanoidModel<LivingEntity> createFootwear(WeddingOutfitVariant variant) {
        MeshDefinition mesh = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F);
        PartDefinition root = mesh.m_171576_();
        // Any variant other than WEDDING_HEELS, null included, gets formal shoes.
        if (variant == WeddingOutfitVariant.WEDDING_HEELS) {
            buildWeddingHeels(root);
        } else {
            buildFormalShoes(root);
        }

        // 128 by 64, the same texture size as the outfit layer.
        return new HumanoidModel<>(LayerDefinition.m_171565_(mesh, 128, 64).m_171564_());
    }

    private static LayerDefinition createLayer(WeddingOutfitVariant variant) {
        // A variant with no case in the switch below adds no cubes, which leaves the base mesh's
        // parts as they are.
        WeddingOutfitVariant safeVariant = variant == null ? WeddingOutfitVariant.SUIT : variant;
        MeshDefinition mesh = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F);
        PartDefinition root = mesh.m_171576_();

        switch (safeVariant) {
            case SUIT -> buildSuit(root);
            case DRESS -> buildDress(root);
            case GUEST_DRESS -> buildGuestDress(root);
            case ELEGANT -> buildElegant(root);
        }

        return LayerDefinition.m_171565_(mesh, 128, 64);
    }

    private static void buildSuit(PartDefinition root) {
        // The 8.5 by 12 by 4.5 body box spans x -4.25 to 4.25 and z -2.25 to 2.25, so it sits 0.25
        // outside the standard torso on every side.
        CubeListBuilder body = CubeListBuilder.m_171558_()
                .m_171514_(16, 16)
                .m_171481_(-4.25F, 0.0F, -2.25F, 8.5F, 12.0F, 4.5F);
        // Puts the flower on the left chest, using the UV row that starts at (96, 0).
        body = addFloralAccent(body, -3.0F, 2.05F, 96, 0);
        root.m_171599_("body", body, PartPose.f_171404_);
        addTailoredSleeves(root);
    }

    private static void buildDress(PartDefinition root) {
        // The skirt tiers widen as they go down: 9.4, 10.7, 12.0, then a 12.36 hem. Each tier
        // overlaps the one above it; for example, 9.2 + 4.9 = 14.1 runs past the next tier's start
        // at 14.0. The hem spans y 22.7 to 23.45, inside the last tier's 18.75 to 24.0, and sticks
        // out 0.18 on each side as a trim band.
        CubeListBuilder body = CubeListBuilder.m_171558_()
                .m_171514_(16, 16)
                .m_171481_(-4.25F, 0.0F, -2.25F, 8.5F, 12.0F, 4.5F)
                .m_171514_(64, 0)
                .m_171481_(-4.7F, 9.2F, -2.7F, 9.4F, 4.9F, 5.4F)
                .m_171514_(64, 20)
                .m_171481_(-5.35F, 14.0F, -3.05F, 10.7F, 4.9F, 6.1F)
                .m_171514_(64, 44)
                .m_171481_(-6.0F, 18.75F, -3.45F, 12.0F, 5.25F, 6.9F)
                .m_171514_(64, 55)
                .m_171481_(-6.18F, 22.7F, -3.63F, 12.36F, 0.75F, 7.26F);
        body = addBridalSash(body);
        // Places the flower on the right at (1.35, 5.0), using UV row (96, 16).
        body = addFloralAccent(body, 1.35F, 5.0F, 96, 16);
        root.m_171599_("body", body, PartPose.f_171404_);
        addTailoredSleeves(root);
    }

    private static void buildElegant(PartDefinition root) {
        // The second cube is a waist band from y 9.45 to 12.6, only 0.03 wider than the body box
        // on each side.
        CubeListBuilder body = CubeListBuilder.m_171558_()
                .m_171514_(16, 16)
                .m_171481_(-4.25F, 0.0F, -2.25F, 8.5F, 12.0F, 4.5F)
                .m_171514_(64, 40)
                .m_171481_(-4.28F, 9.45F, -2.28F, 8.56F, 3.15F, 4.56F);
        body = addFloralAccent(body, -3.0F, 2.05F, 96, 48);
        root.m_171599_("body", body, PartPose.f_171404_);
        addTailoredSleeves(root);
    }

    private static void buildFormalShoes(PartDefinition root) {
        // The legs pivot at x ±1.9 and y 12. Each shoe covers the lower 4.5 units of the leg, from
        // y 7.5 to 12. A sole from y 11.2 to 12.0 is 0.12 wider on each side. The left leg repeats
        // the right leg's boxes and UVs.
        root.m_171599_("right_leg", CubeListBuilder.m_171558_()
                .m_171514_(64, 0)
                .m_171481_(-2.3F, 7.5F, -2.8F, 4.6F, 4.5F, 5.1F)
                .m_171514_(64, 12)
                .m_171481_(-2.42F, 11.2F, -2.92F, 4.84F, 0.8F, 5.34F), PartPose.m_171419_(-1.9F, 12.0F, 0.0F));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_()
                .m_171514_(64, 0)
                .m_171480_()
                .m_171481_(-2.3F, 7.5F, -2.8F, 4.6F, 4.5F, 5.1F)
                .m_171514_(64, 12)
                .m_171480_()
                .m_171481_(-2.42F, 11.2F, -2.92F, 4.84F, 0.8F, 5.34F), PartPose.m_171419_(1.9F, 12.0F, 0.0F));
    }

    private static void buildWeddingHeels(PartDefinition root) {
        // The shoe runs from y 7.8 to 12, and the sole from 11.28 to 12.0. The third cube is a
        // heel at the back, z 2.15 to 3.2, reaching from y 9.3 down to 12.0. The small front
        // accent sits at x -2.48 on the right leg and 1.48 on the left, which puts each on the
        // outer side: world x -4.38 and 3.38 once the ±1.9 pivots are added.
        root.m_171599_("right_leg", CubeListBuilder.m_171558_()
                .m_171514_(64, 24)
                .m_171481_(-2.26F, 7.8F, -2.72F, 4.52F, 4.2F, 5.0F)
                .m_171514_(64, 36)
                .m_171481_(-2.38F, 11.28F, -2.85F, 4.76F, 0.72F, 5.25F)
                .m_171514_(96, 24)
                .m_171481_(-1.15F, 9.3F, 2.15F, 2.3F, 2.7F, 1.05F)
                .m_171514_(104, 24)
                .m_171481_(-2.48F, 8.0F, -2.95F, 1.0F, 1.05F, 0.28F), PartPose.m_171419_(-1.9F, 12.0F, 0.0F));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_()
                .m_171514_(64, 24)
                .m_171480_()
                .m_171481_(-2.26F, 7.8F, -2.72F, 4.52F, 4.2F, 5.0F)
                .m_171514_(64, 36)
                .m_171480_()
                .m_171481_(-2.38F, 11.28F, -2.85F, 4.76F, 0.72F, 5.25F)
                .m_171514_(96, 24)
                .m_171480_()
                .m_171481_(-1.15F, 9.3F, 2.15F, 2.3F, 2.7F, 1.05F)
                .m_171514_(104, 24)
                .m_171480_()
                .m_171481_(1.48F, 8.0F, -2.95F, 1.0F, 1.05F, 0.28F), PartPose.m_171419_(1.9F, 12.0F, 0.0F));
    }

    private static void buildGuestDress(PartDefinition root) {
        // This skirt is narrower and shorter than the dress: the tiers are 9.3, 10.3 and 11.1
        // wide, and the 11.44 hem ends at y 20.35 + 0.72 = 21.07.
        CubeListBuilder body = CubeListBuilder.m_171558_()
                .m_171514_(16, 16)
                .m_171481_(-4.25F, 0.0F, -2.25F, 8.5F, 12.0F, 4.5F)
                .m_171514_(64, 0)
                .m_171481_(-4.65F, 9.15F, -2.65F, 9.3F, 4.55F, 5.3F)
                .m_171514_(64, 20)
                .m_171481_(-5.15F, 13.45F, -2.95F, 10.3F, 4.25F, 5.9F)
                .m_171514_(64, 40)
                .m_171481_(-5.55F, 17.45F, -3.18F, 11.1F, 3.55F, 6.36F)
                .m_171514_(64, 55)
                .m_171481_(-5.72F, 20.35F, -3.35F, 11.44F, 0.72F, 6.7F);
        body = addGuestSash(body);
        body = addFloralAccent(body, 1.35F, 5.0F, 96, 16);
        root.m_171599_("body", body, PartPose.f_171404_);
        addTailoredSleeves(root);
    }

    /**
     * Four small cubes sit at z -2.62 to -2.78, just in front of the body's -2.25 face. Their UVs
     * step across one row at baseU, +4, +12 and +16. With a stem of (-3, 2.05), the stem cube
     * spans x -2.65 to -2.43 and y 2.85 to 5.30.
     */
    private static CubeListBuilder addFloralAccent(CubeListBuilder body, float stemX, float stemY, int baseU, int baseV) {
        return body
                .m_171514_(baseU, baseV)
                .m_171481_(stemX + 0.35F, stemY + 0.80F, -2.62F, 0.22F, 2.45F, 0.22F)
                .m_171514_(baseU + 4, baseV)
                .m_171481_(stemX - 0.35F, stemY + 0.20F, -2.70F, 1.25F, 1.25F, 0.30F)
                .m_171514_(baseU + 12, baseV)
                .m_171481_(stemX + 0.20F, stemY - 0.35F, -2.72F, 0.80F, 1.65F, 0.32F)
                .m_171514_(baseU + 16, baseV)
                .m_171481_(stemX - 0.15F, stemY + 0.70F, -2.78F, 1.35F, 0.70F, 0.34F);
    }

    /**
     * Front band at z -2.68 and back band at 2.40 to 2.68 sit just outside the body's ±2.25 faces.
     * The back band's UV (103, 24) puts its outer face on the front band's pixels at u 112 to 121.
     * Bow loops are symmetric, x -3.0 to -0.65 and 0.65 to 3.0, with the knot between.
     */
    private static CubeListBuilder addBridalSash(CubeListBuilder body) {
        return body
                .m_171514_(112, 24)
                .m_171481_(-4.28F, 8.15F, -2.68F, 8.56F, 1.05F, 0.28F)
                .m_171514_(103, 24)
                .m_171481_(-4.28F, 8.15F, 2.40F, 8.56F, 1.05F, 0.28F)
                .m_171514_(112, 32)
                .m_171481_(-3.0F, 7.85F, -2.82F, 2.35F, 1.45F, 0.30F)
                .m_171514_(112, 32)
                .m_171481_(0.65F, 7.85F, -2.82F, 2.35F, 1.45F, 0.30F)
                .m_171514_(120, 40)
                .m_171481_(-0.65F, 7.75F, -2.90F, 1.30F, 1.65F, 0.34F);
    }

    /**
     * Follows the bridal sash layout, but the bands are 0.90 high. The bow loops are 2.0 wide, at
     * -2.65 to -0.65 and 0.65 to 2.65, with a smaller knot from -0.60 to 0.60.
     */
    private static CubeListBuilder addGuestSash(CubeListBuilder body) {
        return body
                .m_171514_(112, 24)
                .m_171481_(-4.28F, 8.15F, -2.68F, 8.56F, 0.90F, 0.28F)
                .m_171514_(103, 24)
                .m_171481_(-4.28F, 8.15F, 2.40F, 8.56F, 0.90F, 0.28F)
                .m_171514_(112, 32)
                .m_171481_(-2.65F, 7.90F, -2.82F, 2.0F, 1.25F, 0.30F)
                .m_171514_(112, 32)
                .m_171481_(0.65F, 7.90F, -2.82F, 2.0F, 1.25F, 0.30F)
                .m_171514_(120, 40)
                .m_171481_(-0.60F, 7.85F, -2.90F, 1.20F, 1.35F, 0.34F);
    }

    private static void addTailoredSleeves(PartDefinition root) {
        // The sleeves are 4.5 by 12.25 by 4.5 at the arm pivots of x ±5 and y 2. The right sleeve
        // spans x -3.25 to 1.25 and the left spans -1.25 to 3.25, so each sleeve wraps its arm by
        // 0.25.
        root.m_171599_("right_arm", CubeListBuilder.m_171558_()
                .m_171514_(40, 16)
                .m_171481_(-3.25F, -2.25F, -2.25F, 4.5F, 12.25F, 4.5F), PartPose.m_171419_(-5.0F, 2.0F, 0.0F));
        root.m_171599_("left_arm", CubeListBuilder.m_171558_()
                .m_171514_(40, 16)
                .m_171480_()
                .m_171481_(-1.25F, -2.25F, -2.25F, 4.5F, 12.25F, 4.5F), PartPose.m_171419_(5.0F, 2.0F, 0.0F));
    }
}
