package com.fenlelor.game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.fenlelor.game.Model.ColorWall;
import com.fenlelor.game.Model.GameObject;
import com.fenlelor.game.Model.GameObject.ObjectType;
import com.fenlelor.game.Model.GarbageCollector;
import com.fenlelor.game.Model.GarbageCollector.AnimationState;
import com.fenlelor.game.Model.Hole;
import com.fenlelor.game.Model.Player;
import com.fenlelor.game.Model.PressurePlate;
import com.fenlelor.game.Model.WorldModel;

/**
 * Box2D contact callbacks for every pair of game bodies. Each rule is written twice, once for each
 * fixture order, because Box2D does not fix which body is A and which is B. Every body's user data
 * must be a GameObject, or the casts below fail.
 */
public class CollisionListener implements ContactListener{
	
	private WorldModel worldModel;
	
	private final static float PUSH_CONSTANT = 5f;
	/**
	 * Reused for each push so no vector is allocated per contact. It is set again before each use
	 * because scl changes it in place.
	 */
	private Vector2 pushConstantCache;
	private final static Vector2 zeroVector = new Vector2(0, 0);
	
	/**Center distance below which two bodies count as fully overlapping.*/
	private final static float OVERLAP_CONSTANT = 0.875f;
	
	/**
	 * Scratch vectors for center distances in preSolve. bodyBCache is overwritten by sub, so both
	 * are set again before every measurement.
	 */
	private Vector2 bodyACache, bodyBCache;
	
	public CollisionListener(WorldModel wm){
		this.worldModel = wm;
		pushConstantCache = new Vector2();
		bodyACache = new Vector2();
		bodyBCache = new Vector2();
	}

	@Override
	public void beginContact(Contact contact) {
		
		GameObject objA = (GameObject)contact.getFixtureA().getBody().getUserData();
		GameObject objB = (GameObject)contact.getFixtureB().getBody().getUserData();
		
		ObjectType typeA = objA.getType();
		ObjectType typeB = objB.getType();
		
		/**Player reaches exit, victory. */
		if((typeA == ObjectType.EXIT && typeB == ObjectType.PLAYER)|| (typeB == ObjectType.EXIT && 
				typeA == ObjectType.PLAYER)){
	
			worldModel.finished = true;
			
		/**Player falls into a hole. */
		}else if((typeA == ObjectType.HOLE && typeB == ObjectType.PLAYER) || (typeB == ObjectType.HOLE && 
				typeA == ObjectType.PLAYER)){
			
			worldModel.getPlayer().updateHealth(-100);
			SoundController.playPlayerDeath();
			
		/**The player steps on a currently exposed GC without time to protect, dies.
		 * (Assuming this isn't a ghost)*/
		}else if(typeA == ObjectType.PLAYER && typeB == ObjectType.GARBAGECOLLECTOR){
			
			GarbageCollector gc = ((GarbageCollector)objB);
			
			// A sensor fixture on the GC does not kill. A GC already in DEATH is harmless. The GC
			// is stopped so it stays where the player died.
			if(!contact.getFixtureB().isSensor() && gc.getAnimState()!= AnimationState.DEATH){
				
				worldModel.getPlayer().updateHealth(-100);
				SoundController.playPlayerDeath();
				gc.getBody().setLinearVelocity(0, 0);
			}
		/**The player steps on a currently exposed GC without time to protect, dies.
		 * (Assuming this isn't a ghost)*/
		}else if(typeB == ObjectType.PLAYER && typeA == ObjectType.GARBAGECOLLECTOR){
			
			GarbageCollector gc = ((GarbageCollector)objA);
			
			if(!contact.getFixtureA().isSensor() && gc.getAnimState()!= AnimationState.DEATH){
				
				
				worldModel.getPlayer().updateHealth(-100);
				SoundController.playPlayerDeath();
				gc.getBody().setLinearVelocity(0, 0);
				
			}
		/**Two GCs bump into each other, push them apart.*/
		}else if(typeA == ObjectType.GARBAGECOLLECTOR && typeB == ObjectType.GARBAGECOLLECTOR){

			// Only solid fixtures push, so overlapping sensors cause no impulse.
			if(!contact.getFixtureA().isSensor() && !contact.getFixtureB().isSensor()){
				pushConstantCache.set(PUSH_CONSTANT,PUSH_CONSTANT);
				contact.getFixtureA().getBody().applyLinearImpulse(pushConstantCache, zeroVector, true);
				// scl(-1) flips the cached vector in place: A gets (5, 5) and B gets (-5, -5),
				// pushing them apart along the diagonal.
				contact.getFixtureB().getBody().applyLinearImpulse(pushConstantCache.scl(-1), zeroVector, true);
			}
			
			
		
			/**a GC is primed to teleport past a wall*/
		}else if(typeA == ObjectType.GARBAGECOLLECTOR && typeB == ObjectType.COLORWALL){
			
			if(contact.getFixtureA().isSensor()){
				ColorWall wall = ((ColorWall)objB);
				// Priority is false while a GC sensor touches the wall. endContact sets it back to
				// true when that sensor leaves.
				wall.setPriority(false);
			}
			/**a GC is primed to teleport past a wall*/
		}else if(typeB == ObjectType.GARBAGECOLLECTOR && typeA == ObjectType.COLORWALL){
		
			if(contact.getFixtureB().isSensor()){
				ColorWall wall = ((ColorWall)objA);
				wall.setPriority(false);
			}
			
			/**a GC falls into a hole with the same color mode*/
		}else if(typeA == ObjectType.HOLE && typeB == ObjectType.GARBAGECOLLECTOR){
			
			/**If it's not a ghost*/
			if(contact.getFixtureB().isSensor())return;
			
			GarbageCollector gc = ((GarbageCollector)objB);
			Hole hole = ((Hole)objA);
			
			// The DEATH check stops the same GC from filling a hole and giving paint twice if
			// another contact begins while it is dying. Each filled hole adds exactly 1 paint.
			if( gc.getColorMode() == hole.getColorMode() && gc.getAnimState()!= AnimationState.DEATH){

				gc.setAnimState(AnimationState.DEATH);
				gc.setRespawnFilter();
				worldModel.fillHole(hole);
				worldModel.getPlayer().setPaint(worldModel.getPlayer().getPaint()+1);
				SoundController.playGCDeath();
				
			}
		
			/**a GC falls into a hole with the same color mode*/
		}else if(typeB == ObjectType.HOLE && typeA == ObjectType.GARBAGECOLLECTOR){
			
			/**If it's not a ghost*/
			if(contact.getFixtureA().isSensor())return;
			
			GarbageCollector gc = ((GarbageCollector)objA);
			Hole hole = ((Hole)objB);
			
			if( gc.getColorMode() == hole.getColorMode() && gc.getAnimState()!= AnimationState.DEATH){

				gc.setAnimState(AnimationState.DEATH);
				gc.setRespawnFilter();
				worldModel.fillHole(hole);
				worldModel.getPlayer().setPaint(worldModel.getPlayer().getPaint()+1);
				SoundController.playGCDeath();
				
			}
			
			/**Player or GC steps on plate, open door*/
		}else if(typeA == ObjectType.PRESSUREPLATE){
			// A GC sensor never presses a plate.
			if(typeB == ObjectType.GARBAGECOLLECTOR && contact.getFixtureB().isSensor()){
				return;
			}
			PressurePlate plate = (PressurePlate)objA;
			
			
			// The door sound plays only if the door was still closed before this contact. The
			// plate sound plays only while it is closed.
			boolean playDoorOpen = true;
			if(!worldModel.doorSet.get(plate.getSetid()).getOpened()){
				// sub changes the vector it is called on, so cpy keeps the player's position
				// unchanged. For example, a player at (3, 4) and a plate at (0, 0) give a volume
				// distance of 5.
				SoundController.playPressurePlate(worldModel.getPlayer().getPosition().cpy().sub(plate.getPosition()).len());
			}else{
				playDoorOpen = false;
			}
			// Any other object still reaches the sound and the recount, but it does not mark the
			// plate. A GC marks it only when its color mode matches the plate's.
			if(typeB == ObjectType.PLAYER){
				plate.setSteppedOn(true);
			}
			if(typeB == ObjectType.GARBAGECOLLECTOR && objA.getColorMode() == objB.getColorMode()){
				plate.setSteppedOn(true);
			}
			boolean unlockDoor = true;
			int num = 0;
			//count the pressed plates; the door opens only if all are pressed
			for (PressurePlate pressurePlate : worldModel.pressureSet.get(plate.getSetid())) {
				if(!pressurePlate.getSteppedOn()){
					unlockDoor=false;
					continue;
				}
				num++;
			}
			// The gate is told how many plates of this set are pressed, even when the door stays
			// shut. For example, 2 of 3 pressed gives updateGate(2) and no unlock. An empty set
			// leaves unlockDoor true with a count of 0.
			worldModel.doorSet.get(plate.getSetid()).updateGate(num);
			
			if(unlockDoor){
				worldModel.doorSet.get(plate.getSetid()).setOpened(true);
				if(playDoorOpen)SoundController.playDoorOpen(worldModel.getPlayer().getPosition().cpy().sub(worldModel.doorSet.get(plate.getSetid()).getPosition()).len());
			}
		}else if(typeB == ObjectType.PRESSUREPLATE){
			if(typeA == ObjectType.GARBAGECOLLECTOR && contact.getFixtureA().isSensor()){
				return;
			}
			PressurePlate plate = (PressurePlate)objB;
			
			
			boolean playDoorOpen = true;
			if(!worldModel.doorSet.get(plate.getSetid()).getOpened()){
				SoundController.playPressurePlate(worldModel.getPlayer().getPosition().cpy().sub(plate.getPosition()).len());
			}else{
				playDoorOpen = false;
			}
			if(typeA == ObjectType.PLAYER){
				plate.setSteppedOn(true);
			}
			if(typeA == ObjectType.GARBAGECOLLECTOR && objA.getColorMode() == objB.getColorMode()){
				plate.setSteppedOn(true);
			}
			boolean unlockDoor = true;
			int num = 0;
			//count the pressed plates; the door opens only if all are pressed
			for (PressurePlate pressurePlate : worldModel.pressureSet.get(plate.getSetid())) {
				if(!pressurePlate.getSteppedOn()){
					unlockDoor=false;
					continue;
				}
				num++;
			}
			worldModel.doorSet.get(plate.getSetid()).updateGate(num);
			
			if(unlockDoor){
				worldModel.doorSet.get(plate.getSetid()).setOpened(true);
				if(playDoorOpen)SoundController.playDoorOpen(worldModel.getPlayer().getPosition().cpy().sub(worldModel.doorSet.get(plate.getSetid()).getPosition()).len());
			}
		}
	}

	@Override
	public void endContact(Contact contact) {

		GameObject objA = (GameObject)contact.getFixtureA().getBody().getUserData();
		GameObject objB = (GameObject)contact.getFixtureB().getBody().getUserData();
		
		ObjectType typeA = objA.getType();
		ObjectType typeB = objB.getType();
		
		/**player or gc runs off the pressure plate*/
		if(typeA == ObjectType.PRESSUREPLATE ){
			
			if(typeB == ObjectType.GARBAGECOLLECTOR && contact.getFixtureB().isSensor()){
				return;
			}

			int sid = ((PressurePlate)objA).getSetid();
			
			// Plates are released and the gate recounted only while the door is closed.
			if(!worldModel.doorSet.get(sid).getOpened()){
			
				PressurePlate plate = (PressurePlate)objA;
				plate.setSteppedOn(false);
				int num = 0;
				for (PressurePlate pressurePlate : worldModel.pressureSet.get(plate.getSetid())) {
					if(pressurePlate.getSteppedOn()){
						num++;
					}
				}
				worldModel.doorSet.get(sid).updateGate(num);
			}
		
		/**player or gc runs off the pressure plate*/
		}else if(typeB == ObjectType.PRESSUREPLATE ){
			
			if(typeA == ObjectType.GARBAGECOLLECTOR && contact.getFixtureA().isSensor()){
				return;
			}
			
			int sid = ((PressurePlate)objB).getSetid();
			
			
			if(!worldModel.doorSet.get(sid).getOpened()){
			
				PressurePlate plate = (PressurePlate)objB;
				plate.setSteppedOn(false);
				int num = 0;
				for (PressurePlate pressurePlate : worldModel.pressureSet.get(plate.getSetid())) {
					if(pressurePlate.getSteppedOn()){
						num++;
					}
				}
				worldModel.doorSet.get(sid).updateGate(num);
			}
			/**GC out of range of teleportation*/
		}else if(typeA == ObjectType.GARBAGECOLLECTOR && typeB == ObjectType.COLORWALL ){
		
			if(contact.getFixtureA().isSensor()){
				ColorWall wall = ((ColorWall)objB);
				wall.setPriority(true);
			}
			
			/**GC out of range of teleportation*/
		}else if(typeB == ObjectType.GARBAGECOLLECTOR && typeA == ObjectType.COLORWALL ){
		
			if(contact.getFixtureB().isSensor()){
				ColorWall wall = ((ColorWall)objA);
				wall.setPriority(true);
			}
		}
	
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
		//Don't need to care about this
		
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
		
		/**Manually checking for overlap in collisions to see if any collisions are actually overlapping in excess*/
		
		GameObject bodyA = (GameObject)contact.getFixtureA().getBody().getUserData();
		GameObject bodyB = (GameObject)contact.getFixtureB().getBody().getUserData();
		
		ObjectType typeA = bodyA.getType();
		ObjectType typeB = bodyB.getType();
		
		float dist;

		/**GC is primed to teleport through a colorwall.  If it actually fully overlaps with the
		 * wall it teleports.*/
		if(typeA == ObjectType.GARBAGECOLLECTOR  && typeB==ObjectType.COLORWALL){	
			
			GarbageCollector gc = ((GarbageCollector)bodyA);
			ColorWall wall = ((ColorWall)bodyB);
			
			/**Colorwalls of the same mode as a GC pass over GCs no problem*/
			if(gc.getColorMode() == wall.getColorMode()){
				
				// setEnabled(false) lasts only for the current step. Box2D re-enables the contact
				// each step, so matching colors must be checked again on every call.
				contact.setEnabled(false);
				
			}else{
				
				bodyACache.set(bodyA.getPosition());
				bodyBCache.set(bodyB.getPosition());
			
				// Distance between the two body positions. For example, a GC at (1, 1) and a wall
				// at (1.5, 1) give 0.5, which is below 0.875 and counts as full overlap.
				dist = bodyBCache.sub(bodyACache).len();
				
				/**IF they are fully overlapping not partially*/
				if(dist < OVERLAP_CONSTANT && typeA==ObjectType.GARBAGECOLLECTOR){
					
					// The TELEPORTING check makes the state change, filter change and sound happen
					// once per teleport, not on every step of the overlap.
					if(gc.getAnimState()!= AnimationState.TELEPORTING){
						gc.setAnimState(AnimationState.TELEPORTING);
						
						gc.setRespawnFilter();
						SoundController.playGCDeath();
						
					}
					
				}
			}
		}else if(typeA == ObjectType.COLORWALL  && typeB==ObjectType.GARBAGECOLLECTOR){
			
			GarbageCollector gc = ((GarbageCollector)bodyB);
			ColorWall wall = ((ColorWall)bodyA);
			
			/**Colorwalls of the same mode as a GC pass over GCs no problem*/
			if(gc.getColorMode() == wall.getColorMode()){
				contact.setEnabled(false);
			}else{
			
			
				bodyACache.set(bodyA.getPosition());
				bodyBCache.set(bodyB.getPosition());
			
				dist = bodyBCache.sub(bodyACache).len();
				
					/**IF they are fully overlapping not partially*/
				if(dist < OVERLAP_CONSTANT ){
					
					if(gc.getAnimState()!= AnimationState.TELEPORTING ){
						gc.setAnimState(AnimationState.TELEPORTING);
						
						gc.setRespawnFilter();
						SoundController.playGCDeath();
					}
					
				}
			}
			
		/**Player overlaps a wall that isn't a top wall. Death.*/
		}else if(typeA == ObjectType.PLAYER  && typeB==ObjectType.COLORWALL){
			
			Player player= ((Player)bodyA);
			ColorWall wall = ((ColorWall)bodyB);

			bodyACache.set(bodyA.getPosition());
			bodyBCache.set(bodyB.getPosition());
		
			dist = bodyBCache.sub(bodyACache).len();
			
			// Top walls never kill. Others kill only when the centers are closer than
			// OVERLAP_CONSTANT, so grazing contact is harmless.
			if(dist < OVERLAP_CONSTANT && !wall.isTopWall){
				player.updateHealth(-100);
				SoundController.playPlayerDeath();
			}
			
		/**Player overlaps a wall that isn't a top wall. Death.*/	
		}else if(typeA == ObjectType.COLORWALL  && typeB==ObjectType.PLAYER){
			
			Player player= ((Player)bodyB);
			ColorWall wall = ((ColorWall)bodyA);

			bodyACache.set(bodyA.getPosition());
			bodyBCache.set(bodyB.getPosition());
		
			dist = bodyBCache.sub(bodyACache).len();
			
			if(dist < OVERLAP_CONSTANT && !wall.isTopWall){
				player.updateHealth(-100);
				SoundController.playPlayerDeath();
			}
			
		/**Two GCs fully overlap, they teleport away*/
		}else if(typeA == ObjectType.GARBAGECOLLECTOR  && typeB==ObjectType.GARBAGECOLLECTOR){
			
			bodyACache.set(bodyA.getPosition());
			bodyBCache.set(bodyB.getPosition());
			
			dist = bodyBCache.sub(bodyACache).len();
			
			// Each GC is checked on its own, so one that is already teleporting does not stop the
			// other from starting.
			if(dist < OVERLAP_CONSTANT ){
				
				if(((GarbageCollector)bodyB).getAnimState()!= AnimationState.TELEPORTING ){
					((GarbageCollector)bodyB).setAnimState(AnimationState.TELEPORTING);
					
					((GarbageCollector)bodyB).setRespawnFilter();
					SoundController.playGCDeath();
					
				}
				if(((GarbageCollector)bodyA).getAnimState()!= AnimationState.TELEPORTING){
						((GarbageCollector)bodyA).setAnimState(AnimationState.TELEPORTING);
						
						((GarbageCollector)bodyA).setRespawnFilter();
						SoundController.playGCDeath();
						
				}
				
			}
		}
	}

}
