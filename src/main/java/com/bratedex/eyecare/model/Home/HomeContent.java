/*
 * Top-level home content, holding one Gender block each for kids, men and women; each block stays
 * null until it is set, and the setters let callers replace it.
 */
package com.bratedex.eyecare.model.Home;

public class HomeContent {

    private Gender kids;
    private Gender men;
    private Gender women;

    public Gender getKids() {
        return kids;
    }

    public Gender getMen() {
        return men;
    }

    public Gender getWomen() {
        return women;
    }

    public void setKids(Gender kids) {
        this.kids = kids;
    }

    public void setMen(Gender men) {
        this.men = men;
    }

    public void setWomen(Gender women) {
        this.women = women;
    }
}
