CREATE TABLE categories (id INTEGER PRIMARY KEY, name TEXT NOT NULL, header_count INTEGER NOT NULL DEFAULT 0);
CREATE TABLE cards (id INTEGER PRIMARY KEY, category_id INTEGER NOT NULL REFERENCES categories(id), title TEXT NOT NULL, description TEXT NOT NULL, image TEXT, show_image INTEGER NOT NULL DEFAULT 0);
INSERT INTO categories (id, name, header_count) VALUES (1, 'Holi Cards', 2);
INSERT INTO categories (id, name, header_count) VALUES (10, 'Holi Messages', 0);
INSERT INTO cards (id, category_id, title, description, image, show_image) VALUES (1, 1, 'Happy Holi', 'May the ~colours of Holi^ fill your life
with $joy and laughter^.
Happy Holi!', 'card_red', 1);
INSERT INTO cards (id, category_id, title, description, image, show_image) VALUES (2, 1, 'होली की शुभकामनाएं', 'रंगों का त्योहार ~होली^ आपके जीवन में
$खुशियों के रंग^ भर दे।
होली मुबारक!', 'card_green', 1);
INSERT INTO cards (id, category_id, title, description, image, show_image) VALUES (3, 1, 'Colours of Love', 'Red for love, green for hope,
yellow for ~friendship^.
Wishing you a $colourful^ Holi.', 'card_blue', 1);
INSERT INTO cards (id, category_id, title, description, image, show_image) VALUES (4, 1, 'रंग बरसे', 'गुलाल की खुशबू, ~पिचकारी की धार^,
मुबारक हो आपको $होली का त्योहार^।', 'card_yellow', 1);
INSERT INTO cards (id, category_id, title, description, image, show_image) VALUES (101, 10, 'Holi Message', 'Let the ~colours^ wash away every worry.
Have a safe and happy Holi!', NULL, 0);
INSERT INTO cards (id, category_id, title, description, image, show_image) VALUES (102, 10, 'होली संदेश', 'मीठी गुजिया, $रंगों की बौछार^,
आपको मुबारक हो होली का प्यार।', NULL, 0);
INSERT INTO cards (id, category_id, title, description, image, show_image) VALUES (103, 10, 'Holi Greetings', 'Wishing you and your family a Holi full of ~sweets^, $songs^ and smiles.', NULL, 0);
