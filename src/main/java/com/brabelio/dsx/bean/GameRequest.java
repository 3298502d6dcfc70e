/*
 * Adds a public GameItem array named result to whatever Request carries.
 */
package com.brabelio.dsx.bean;

public class GameRequest extends Request {
    public GameItem[] result;
}
