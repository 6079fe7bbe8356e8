package com.valdetix.model3.taxon;

import com.valdetix.model3.Discipline;

import java.awt.Color;
import java.util.List;
import java.util.Optional;

public interface CategoryService {

    List<Category> getCategoryList();

    Optional<Category> findCategory(String mnemonic);

    /**
     * Find a category (either a global category or possibly a super category) using its mnemonic.
     *
     * @param mnemonic e.g. "FOR"
     * @return the applicable category (if found), or an empty Optional (if not found)
     */
    Optional<Category> findCategoryOrSuperCategory(String mnemonic);

    Category addCategory(Category category);

    /**
     * A null mnemonic throws NullPointerException here before the constructor can turn it into "".
     * A null or white colour is stored as black by setColour.
     */
    default Category addCategory(String mnemonic, Discipline discID, String name, Color colour) {
        Category newCategory = new Category(mnemonic.toUpperCase());
        newCategory.setDiscipline(discID);
        newCategory.setName(name);
        newCategory.setColour(colour);
        return addCategory(newCategory);
    }

    void updateCategory(String mnemonic, Category category);

    void deleteCategory(String mnemonic);

}
