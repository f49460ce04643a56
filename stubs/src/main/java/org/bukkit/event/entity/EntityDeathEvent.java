// Stand-in for the Minecraft server's Bukkit API, not the real one.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

public class EntityDeathEvent extends EntityEvent {
	private int droppedExp;

	public EntityDeathEvent(LivingEntity entity, int droppedExp) {
		super(entity);
		this.droppedExp = droppedExp;
	}

	public int getDroppedExp() {
		return droppedExp;
	}

	public void setDroppedExp(int droppedExp) {
		this.droppedExp = droppedExp;
	}
}
