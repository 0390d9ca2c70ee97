package com.lorririx.hpwedding.DrawerList;

/**
 * One dish of a food counter: its name and description.
 */
public class FoodMenuListItem {

    private String name;
    private String description;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
