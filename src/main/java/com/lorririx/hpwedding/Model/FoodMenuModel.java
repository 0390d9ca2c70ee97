/*
 * Declares a model class with no fields, constructors or methods.
 */
package com.lorririx.hpwedding.Model;

public class FoodMenuModel {

}
