/*
 * A display event that carries four integers. They are set once in the constructor and only read
 * afterwards through getters, and the code gives them no further meaning.
 */
package com.zalrotix.softpos;

public class BeepSimulationEvent extends DisplayEvent {

	private int first;
	private int second;
	private int third;
	private int fourth;

	public BeepSimulationEvent(int first, int second, int third, int fourth) {
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
	}


	public int getFourth() {
		return fourth;
	}

	public int getFirst() {
		return first;
	}

	public int getSecond() {
		return second;
	}

	public int getThird() {
		return third;
	}
	
}
