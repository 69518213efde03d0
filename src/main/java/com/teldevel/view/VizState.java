/*
 * Selects what ModelView draws: plain model, rod forces, deformations or stress colours.
 */
package com.teldevel.view;

public enum VizState {
	MODEL, FORCES, DEFORMATIONS, STRESS
};
