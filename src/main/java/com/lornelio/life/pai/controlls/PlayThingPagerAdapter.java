/*
 * Declares an empty class with no fields or methods.
 */
package com.lornelio.life.pai.controlls;

public class PlayThingPagerAdapter 
{

}
