// Stand-in for the cropper library's crop window shape.
package com.edmodo.cropper;

public enum a_2 {
	RECTANGLE, OVAL
}
