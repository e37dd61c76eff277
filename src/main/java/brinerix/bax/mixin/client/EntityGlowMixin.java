package brinerix.bax.mixin.client;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import brinerix.bax.utils.render.EntityGlowManager;

/**
 * Entities that EntityGlowManager holds glow, outlined in its colour.
 */
@Mixin(Entity.class)
public class EntityGlowMixin {

    @Inject(method = "isCurrentlyGlowing", at = @At("HEAD"), cancellable = true)
    private void bax$glowing(CallbackInfoReturnable<Boolean> cir) {
        if (EntityGlowManager.getGlow(((Entity) (Object) this).getUUID()) != null) cir.setReturnValue(true);
    }

    @Inject(method = "getTeamColor", at = @At("HEAD"), cancellable = true)
    private void bax$glowColor(CallbackInfoReturnable<Integer> cir) {
        Integer argb = EntityGlowManager.getGlow(((Entity) (Object) this).getUUID());
        if (argb != null) cir.setReturnValue(argb & 0xFFFFFF);
    }
}
