package nq.awt;

import java.awt.CardLayout;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

/**
 * L' aggiunta di nomi facilita il riconoscimento della card, che il seguente metodo
 * getCard restituisce.
 */
public class NQCardLayout extends CardLayout {

	
	/**
	 * Popolato da addLayoutComponent
	 */
	private Map<String,Component> cards = new HashMap<String, Component>();


	public NQCardLayout() { }


	public NQCardLayout(int hgap, int vgap) {
		super(hgap, vgap);
	}


	/**
	 * Feature: le card hanno nomi.
	 * 
   * <br>Dettaglio:
   * <ul>
   * <li>il nome della card viene mantenuto
   * <ul/>
   * @see java.awt.LayoutManager2#addLayoutComponent(java.awt.Component, java.lang.Object)
	 */
	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		this.cards.put((String)constraints, comp);
		super.addLayoutComponent(comp, constraints);
	}
	
	/**
	 * Feature: le card hanno nomi.
	 *   
   * <br>Dettaglio:
   * <ul>
   * <li>il nome della card viene mantenuto
   * <ul/>
   * @see java.awt.CardLayout#addLayoutComponent(java.lang.String, java.awt.Component)
	 */
	@Override
	public void addLayoutComponent(String name, Component comp) {
		this.cards.put(name, comp);
		super.addLayoutComponent(name, comp);
	}

	/**
	 * Feature: restituisce la card registrata con il nome dato, o null.
	 */
	public Component get(String name) {
		return this.cards.get(name);
	}
	
	@Override
	public void removeLayoutComponent(Component comp) {
		this.cards.values().remove(comp);
		super.removeLayoutComponent(comp);
	}


	/**
	 * Feature: restituisce il nome della card corrente... 
   * <br>Dettaglio:
   * <ul>
   * <li>e' la card visibile: la prima aggiunta, poi quella mostrata da show(), next(), previous(), first() o last()
   * </ul>
	 */
	public String getName() {
		for(Map.Entry<String,Component> e : this.cards.entrySet()) {
			if(e.getValue().isVisible()) {
				return e.getKey();
			}
		}
		return null;
	}
	
	/**
	 * Feature: restiuisce la card corrente...
   * <br>Dettaglio:
   * <ul>
   * <li>serve ad evitare di passare per un Container per ottenerla
   * </ul>
	 */
	public Component getCard() {
		String name = getName();
		if(name == null){
			return null;
		}
		
		return this.cards.get(name);
	}
}
