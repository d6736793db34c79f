// Stand-in of Minecraft's ServerInfo (class_642): the server the client is connected to.
package net.minecraft;

public class class_642 {
    /** address */
    public String field_3761;

    public class_642(String address) {
        this.field_3761 = address;
    }
}
